/*
 * Static helpers that build or cast Android platform objects (topics requests, responses and
 * topics, job content-trigger URIs, tracing config builders, web messages) and start a foreground
 * service with a service type. No state is kept, so the helpers can be called in any order.
 */
package androidx.tracing;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.app.Notification;
import android.app.job.JobInfo;
import android.net.Uri;
import android.webkit.TracingConfig;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import androidx.work.impl.foreground.SystemForegroundService;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* bridge */ /* synthetic */ GetTopicsRequest.Builder m() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * The cast throws ClassCastException when obj is some other type, while null passes through
     * unchanged; the same holds for m_3 with Topic.
     */
    public static /* bridge */ /* synthetic */ GetTopicsResponse m(Object obj) {
        return (GetTopicsResponse) obj;
    }

    public static /* bridge */ /* synthetic */ Topic m_3(Object obj) {
        return (Topic) obj;
    }

    /**
     * The int is passed on as the trigger's flags argument.
     */
    public static /* bridge */ /* synthetic */ JobInfo.TriggerContentUri m(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    public static /* bridge */ /* synthetic */ TracingConfig.Builder m_4() {
        return new TracingConfig.Builder();
    }

    public static /* bridge */ /* synthetic */ WebMessage m(String str, WebMessagePort[] webMessagePortArr) {
        return new WebMessage(str, webMessagePortArr);
    }

    public static /* bridge */ /* synthetic */ void m_5() {
    }

    /**
     * Uses the three-argument startForeground, where i is the notification id and i2 is the
     * foreground service type.
     */
    public static /* bridge */ /* synthetic */ void m(SystemForegroundService systemForegroundService, int i, Notification notification, int i2) {
        systemForegroundService.startForeground(i, notification, i2);
    }

    public static /* bridge */ /* synthetic */ void m$1() {
    }
}
