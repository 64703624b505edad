/*
 * A parcelable mail record holding sender, mail id, read status, direction, text and a timestamp
 * in seconds. The two time getters render that timestamp with English month names. writeToParcel
 * and CREATOR must handle the fields in the same order: two longs, two bytes, a string, then an
 * int.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MailBoxInfo implements Parcelable {
	private long senderId;
	private long mailId;
	private byte status;
    /**
     * ActivityMessageChat treats 0 as a left-side message with a photo and any other value as the
     * right side.
     */
    private byte msgWay;
    private String content;
	private int timeStamp;

    /**
     * Status 1 means read; apart from parceling, setBeenRead is the only way status changes.
     */
    private final byte STATUS_BEEN_READ = 1;

	public MailBoxInfo() {
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public long getMailId() {
		return mailId;
	}

	public void setMailId(long mailId) {
		this.mailId = mailId;
	}

	public byte getStatus() {
		return status;
	}

    public byte getMsgWay() {
        return msgWay;
    }

    public void setMsgWay(byte msgWay) {
        this.msgWay = msgWay;
    }

    public boolean isRead() {
        return status == STATUS_BEEN_READ;
    }

    public void setBeenRead() {
        status = STATUS_BEEN_READ;
    }

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(int timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getTimeStringNoHour() {
		// The int is read as unsigned 32-bit seconds: -1 becomes 4294967295, and multiplying by
		// 1000 gives milliseconds for Date. Formatting uses the default time zone.
		long ts = 0x0ffffffffL & (long) timeStamp;
		ts *= (long) 1000;
		Date date = new Date(ts);
		SimpleDateFormat format = new SimpleDateFormat("MMM dd , yyyy", Locale.ENGLISH);
		return format.format(date);
	}

	public String getTimeString() {
		long ts = 0x0ffffffffL & (long) timeStamp;
		ts *= (long) 1000;
		Date date = new Date(ts);
		SimpleDateFormat format = new SimpleDateFormat("MMM dd , yyyy HH:mm", Locale.ENGLISH);
		return format.format(date);
	}

	public static final Parcelable.Creator<MailBoxInfo> CREATOR = new Creator<MailBoxInfo>() {

		@Override
		public MailBoxInfo[] newArray(int size) {
			return new MailBoxInfo[size];
		}

		@Override
		public MailBoxInfo createFromParcel(Parcel source) {
			MailBoxInfo item = new MailBoxInfo();
			item.senderId = source.readLong();
			item.mailId = source.readLong();
			item.status = source.readByte();
            item.msgWay = source.readByte();
            // The order must mirror writeToParcel exactly, otherwise every later field is read
            // from the wrong bytes.
            item.content = source.readString();
			item.timeStamp = source.readInt();

			return item;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(senderId);
		dest.writeLong(mailId);
		dest.writeByte(status);
        dest.writeByte(msgWay);
        dest.writeString(content);
		dest.writeInt(timeStamp);
	}
}
