/*
 * Exposes the string resource ids that the share action uses for the chooser's title and for the
 * shared message's subject.
 */
package com.belmerel.tools.main.resources;

import com.beltaren.ghostinphone.R;

/**
 * String ids of the share chooser's title and of the share subject.
 */
public class ShareStrings {
	public static final Integer TITLE = R.string.share_title;
	public static final Integer SUBJECT = R.string.share_subject;
}
