/*
 * Holds one crop choice: a display title, an icon and an app intent.
 */
package com.lordezo.profilebook.setprofile.data;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {

    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;

}
