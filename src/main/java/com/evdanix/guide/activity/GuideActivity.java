package com.evdanix.guide.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The first-start guide screen. needShowGuide is cleared when the user skips the guide's login.
 */
public class GuideActivity extends AppCompatActivity {

    public static boolean needShowGuide = true;
}
