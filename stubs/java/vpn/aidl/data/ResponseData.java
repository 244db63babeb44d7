/*
 * Stand-in for the enterprise VPN framework's ResponseData parcelable (outside code, not
 * available here). The app only returns it from its binder stub, which writes it to a Parcel.
 */
package vpn.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseData implements Parcelable {
	public int status;
	public byte[] data;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(status);
		out.writeByteArray(data);
	}
}
