package com.valbevan.insurancecn.activity;

import android.content.Intent;

import com.valbevan.insurancecn.AppTestCase;
import com.valbevan.insurancecn.uitls.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SplashActivityTest extends AppTestCase {
    @Test
    public void firstRunGetsTokenAndOpensGuide() {
        launch(SplashActivity.class, null);
        Intent next = nextActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserUtil.getToken(app).isEmpty());
    }
}
