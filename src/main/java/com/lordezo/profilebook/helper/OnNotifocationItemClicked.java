package com.lordezo.profilebook.helper;

import com.lordezo.profilebook.notification.NoticeItemData;

/**
 * Callback for adding a clicked notice to a list.
 */

public interface OnNotifocationItemClicked {
	/**
	 * Called with the clicked notice; the implementer adds it to its list.
	 */
	public void addItemToList(NoticeItemData data);
	
}
