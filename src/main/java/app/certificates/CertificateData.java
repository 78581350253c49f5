/*
 * Holds a certificate's bytes behind the ICertData Binder interface and compares itself by content
 * with any other zzaa, local or remote. The constructor caches Arrays.hashCode of the given bytes
 * in hash. zzc, hashCode, equals and transaction code 2 all return or compare that cached hash.
 * Subclasses supply the bytes through getCertificateBytes, which zzd and transaction code 1 wrap
 * in an ObjectWrapper for the other side to unwrap.
 */
package app.certificates;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.common.zzb;

public abstract class CertificateData extends zzb implements zzaa {

    public final int hash;

    /**
     * Each char becomes exactly one byte. ISO-8859-1 is a charset every Java platform must
     * support, so the catch is not expected to run.
     */
    public static byte[] toIsoBytes(final String text) {
        try {
            return text.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public CertificateData(final byte[] bytes) {
        super("com.google.android.gms.common.internal.ICertData");
        // Throws IllegalArgumentException unless exactly 25 bytes are given. The hash comes from
        // these bytes, so hashing and equality agree only while getCertificateBytes returns the
        // same content.
        Preconditions.checkArgument(bytes.length == 25);
        this.hash = Arrays.hashCode(bytes);
    }

    public abstract byte[] getCertificateBytes();

    // ICertData (zzaa in play-services-basement): the hash, and the bytes wrapped for the Binder.
    @Override
    public final int zzc() {
        return this.hash;
    }

    @Override
    public final IObjectWrapper zzd() {
        return ObjectWrapper.wrap(getCertificateBytes());
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof zzaa) {
            try {
                zzaa iCertData = (zzaa) other;
                // The cheap hash is compared first; the other side's bytes are fetched and
                // unwrapped only when the hashes match, and a mismatch falls through to false.
                if (iCertData.zzc() == this.hash) {
                    byte[] otherBytes = (byte[]) ObjectWrapper.unwrap(iCertData.zzd());
                    return Arrays.equals(getCertificateBytes(), otherBytes);
                }
            } catch (RemoteException e) {
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 replies with the bytes wrapped as a binder and code 2 with the int hash.
        // writeNoException goes first as the header the caller reads before the payload. Any other
        // code returns false as not handled.
        if (code == 1) {
            byte[] certificateBytes = getCertificateBytes();
            reply.writeNoException();
            reply.writeStrongBinder(ObjectWrapper.wrap(certificateBytes).asBinder());
        } else {
            if (code != 2) {
                return false;
            }
            reply.writeNoException();
            reply.writeInt(this.hash);
        }
        return true;
    }
}
