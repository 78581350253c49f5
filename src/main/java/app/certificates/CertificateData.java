package app.certificates;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import binder.BinderStub;
import internal.ICertData;
import internal.Preconditions;
import parcels.ParcelUtils;
import wrappers.ObjectWrapper;

/**
 * Binder-backed holder of certificate bytes. Equality and hash are based on those bytes.
 */
public abstract class CertificateData extends BinderStub implements ICertData {

    public final int hash;

    /**
     * ISO-8859-1 maps each char 0–255 to one byte. Every Java platform must support it, so the
     * catch should never run.
     */
    public static byte[] toIsoBytes(final String str) {
        try {
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public CertificateData(final byte[] bytes) {
        super("com.google.android.gms.common.internal.ICertData", 1);
        // Input must be exactly 25 bytes. The hash is taken from these constructor bytes, not from
        // getCertificateBytes().
        Preconditions.check(bytes.length == 25);
        this.hash = Arrays.hashCode(bytes);
    }

    public abstract byte[] getCertificateBytes();

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ICertData) {
            try {
                // keeps the RemoteException handler valid for the compiler
                if (false) {
                    throw (RemoteException) null;
                }
                ICertData iCertData = (ICertData) obj;
                // The cheap hash check comes first. Bytes are compared in full only when the
                // hashes match.
                if (((CertificateData) iCertData).hash == this.hash) {
                    byte[] otherBytes = (byte[]) ObjectWrapper.unwrap(new ObjectWrapper(((CertificateData) iCertData).getCertificateBytes()));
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
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Code 1 replies with the wrapped certificate bytes and code 2 with the hash. Any other
        // code returns false as unhandled.
        if (code == 1) {
            byte[] certificateBytes = getCertificateBytes();
            // The no-exception header must come before the payload, because the caller reads it
            // first.
            reply.writeNoException();
            ParcelUtils.writeObject(reply, new ObjectWrapper(certificateBytes));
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
