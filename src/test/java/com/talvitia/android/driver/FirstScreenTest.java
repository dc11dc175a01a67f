/*
 * Robolectric test that resets the wrapper, launches FlexionActivity without starting any
 * WrapperServer, and waits until the content view holds four pages with the third mentioning the
 * free trial. It then checks the text of that page and that a file named memory now exists in the
 * app's files directory. The static content helper keeps the lookup of android.R.id.content in one
 * place for the wait lambda and the final read.
 */
package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wrapper starts from its launcher activity and shows its first screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

    @Before
    public void reset() throws Exception {
        WrapperTestSupport.resetWrapper();
    }

    @Test
    public void firstStartShowsTheScreenOfTheBundledSettings() throws Exception {
        final FlexionActivity activity = Robolectric.buildActivity(FlexionActivity.class).setup().get();
        WrapperTestSupport.await(() -> WrapperTestSupport.pages(content(activity)).size() == 4
                && WrapperTestSupport.pages(content(activity)).get(2).contains("free trial"));
        List<String> pages = WrapperTestSupport.pages(content(activity));
        System.out.println(pages);
        assertTrue(pages.get(2).contains("Play free for a while"));
        assertTrue(new File(activity.getFilesDir(), "memory").exists());
    }

    private static View content(FlexionActivity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
