/*
 * Static helpers that each construct and return one Android media metrics, codec or java.nio
 * object, forwarding their arguments unchanged; the overloads of m are told apart only by their
 * parameter lists.
 */
package kotlin.io.path

import android.media.MediaCodecInfo
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.TrackChangeEvent
import java.nio.file.FileSystemException

public object `LinkFollowing$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    public fun m(width: Int, height: Int, frameRate: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        // No checks happen here, so any validation of width, height and frameRate is left to the
        // constructor.
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)
    }

    @JvmStatic
    public fun m(): NetworkEvent.Builder {
        return NetworkEvent.Builder()
    }

    @JvmStatic
    public fun m_3(): PlaybackErrorEvent.Builder {
        return PlaybackErrorEvent.Builder()
    }

    @JvmStatic
    public fun m(trackType: Int): TrackChangeEvent.Builder {
        return TrackChangeEvent.Builder(trackType)
    }

    @JvmStatic
    public fun m(file: String?): FileSystemException {
        // The nullable file name is passed through as given.
        return FileSystemException(file)
    }

    @JvmStatic
    public fun m_4() {
    }

    @JvmStatic
    public fun `m$1`() {
    }

    @JvmStatic
    public fun `m$2`() {
    }
}
