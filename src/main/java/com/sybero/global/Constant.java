package com.sybero.global;

import java.util.ArrayList;

/**
 * Holds the package-private vehicleTitle list, which stays null until assigned.
 */
public class Constant {
	
	ArrayList<String> vehicleTitle;

}
