package com.zentania.xifan.contect;

public final class MsgCode {
	/** Value of a reply's open flag when its msg is to be shown to the user (0 is silent). */
	public static final int MEG_VISIBLE = 1;
}
