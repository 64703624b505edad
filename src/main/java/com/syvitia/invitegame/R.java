package com.syvitia.invitegame;

public final class R {
    private R() {
    }
}
