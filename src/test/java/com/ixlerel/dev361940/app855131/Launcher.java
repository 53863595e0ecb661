package com.ixlerel.dev361940.app855131;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: resolves the manifest's launcher intent, starts
 * that activity as Android would and prints what the screen shows. Not named as a test, so the test
 * run skips it; the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        ViewPager pager = activity.findViewById(R.id.pager);
        View page = ((android.support.v4.app.Fragment) pager.getAdapter()
                .instantiateItem(pager, pager.getCurrentItem())).getView();
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Pages: " + pager.getAdapter().getCount());
        System.out.println("Page " + (pager.getCurrentItem() + 1) + ": "
                + ((TextView) page.findViewById(R.id.title)).getText() + " - "
                + ((TextView) page.findViewById(R.id.caption)).getText());
    }
}
