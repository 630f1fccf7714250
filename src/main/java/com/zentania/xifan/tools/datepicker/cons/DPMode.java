/*
 * Selection modes a calendar can be set to through setDPMode.
 */
package com.zentania.xifan.tools.datepicker.cons;

public enum DPMode {
	SINGLE, MULTIPLE, NONE
}
