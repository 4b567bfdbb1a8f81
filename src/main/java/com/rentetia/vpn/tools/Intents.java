/*
 * Builds two intents for an activity: a view intent for this package's market details page, and a
 * plain-text share intent whose subject and body come from string resources. Each getter returns
 * null until its matching initializer has run, so call Initialize or InitializeShareAppIntent
 * first.
 */
package com.rentetia.vpn.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rentetia.vpn.R;

public class Intents {

    public Intent ShareAppIntent;
    private Intent OpenPlayStoreAppPage;
    private Activity activity;
    public Intents(Activity activity){
        this.activity=activity;
    }

    public void Initialize(){
        OpenPlayStoreAppPage=new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.rentetia.vpn"));
    }
    /**
     * Resources are read through the activity given to the constructor, so that activity must
     * still be usable here.
     */
    public void InitializeShareAppIntent(){
        ShareAppIntent=new Intent(Intent.ACTION_SEND);
        ShareAppIntent.setType("text/plain");
        String ShareBody=activity.getResources().getString(R.string.intent_body_share_app);
        String ShareTitle=activity.getResources().getString(R.string.intent_title_share_app);
        ShareAppIntent.putExtra(Intent.EXTRA_SUBJECT,ShareTitle);
        ShareAppIntent.putExtra(Intent.EXTRA_TEXT,ShareBody);
    }
    public Intent getShareAppIntent(){
        return ShareAppIntent;
    }
    public Intent getOpenPlayStoreAppPage(){
        return OpenPlayStoreAppPage;
    }
}
