package com.quadavik.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MessageDispatcher;

/**
 * The start (not a test): hosts MainActivity under Robolectric with a VIEW intent for the link in
 * system property "link", plays Dart's first call on chopik/links and prints the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        String link = System.getProperty("link", "quadavik://c/hello");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MessageDispatcher.Reply reply = activity.engine.dispatcher.invokeMethod("chopik/links", "initialLink", null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("chopik/links initialLink -> " + reply.value);
    }
}
