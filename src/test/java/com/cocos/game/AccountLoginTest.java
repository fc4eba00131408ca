package com.cocos.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.AppTest;

public class AccountLoginTest extends AppTest {

    @Test
    public void registeredAccountLogsInThroughTheForm() throws Exception {
        act("{\"fc\":\"Init\"}", "tap changeAccount", "tap selRegisterText", "type etAccount tester01",
                "type etPassword secret123", "tap btnRegister");
        assertEquals(6, reply("Login").getInt("param1"));
        replies.clear();
        act("{\"fc\":\"Login\"}", "tap ivChangeAccountParent", "type etAccount tester01", "type etPassword secret123", "tap btnLogin");
        assertEquals(6, reply("Login").getInt("param1"));
    }
}
