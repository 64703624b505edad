package com.syvitia.pokerdeluxe.modules.graphics;

/**
 * No-argument callback that signals that public cards have ended.
 */
interface OnPublicCardListener {
    void onPublicCardEnd();
}
