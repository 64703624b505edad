/*
 * Looks up the user for the request's iggId and platId and passes the returned bitmap to
 * onPortaritDownloaded. An exception calls onPortaritUrlError instead, and an OutOfMemoryError
 * calls onFailed(null). Either way the request gets one callback and its queue moves on.
 */
package com.syvitia.pokerdeluxe.account;

import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;

public class IggDownloadTask extends DownloadTask {

	RequestUserData data;

	public IggDownloadTask(RequestUserData data) {
		this.data = data;
	}

	@Override
	public void run() {
		try {
            if (data != null) {
                IggUser user = VendorUserAccountsMgr.getIggUserByIggid(String.valueOf(data.getIggid()), data.platId);
                data.onPortaritDownloaded(user.bmp);
                return;
            }
        } catch (OutOfMemoryError ex) {
        } catch (Exception ex) {
			if (data != null) {
				data.onPortaritUrlError();
				return;
			}
			ex.printStackTrace();
		}
		if (data != null) {
			data.onFailed(null);
		}
	}

	@Override
	public String getId() {
		// The task id is the iggId written as a decimal string.
		return String.valueOf(data.getIggid());
	}
}
