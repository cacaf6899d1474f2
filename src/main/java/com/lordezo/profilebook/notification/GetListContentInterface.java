/*
 * Callback through which an implementer receives a list of notice items.
 */
package com.lordezo.profilebook.notification;

import java.util.ArrayList;

public interface GetListContentInterface {

    public void setListContent(ArrayList<NoticeItemData> noticeItemDataArray);
}
