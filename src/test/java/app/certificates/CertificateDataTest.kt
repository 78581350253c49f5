/*
 * Under Robolectric, checks that CertificateData equality and hash follow the certificate bytes.
 * It also checks that a certificate from another implementation of the interface is compared
 * through its hash and wrapped bytes. Finally it checks that binder transaction 2 writes the hash
 * into the reply parcel.
 */
package app.certificates

import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.common.internal.zzaa
import com.google.android.gms.dynamic.ObjectWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CertificateDataTest {
    /**
     * Cert overrides getCertificateBytes to return the same array it was built with.
     */
    private class Cert(private val bytes: ByteArray) : CertificateData(bytes) {
        override fun getCertificateBytes() = bytes
    }

    private val bytes = ByteArray(25) { it.toByte() }

    @Test
    fun comparesByBytesAlsoWithAForeignCertificate() {
        val cert = Cert(bytes)
        // clone gives a separate array with equal content, so these asserts pass only if equality
        // and hash compare contents rather than array identity.
        assertEquals(cert, Cert(bytes.clone()))
        assertEquals(cert.hashCode(), Cert(bytes.clone()).hashCode())
        assertNotEquals(cert, Cert(ByteArray(25)))
        // A certificate that is not a CertificateData (as a Binder proxy would be) compares by its hash and bytes.
        val foreign = object : zzaa {
            override fun zzc() = bytes.contentHashCode()
            override fun zzd() = ObjectWrapper.wrap(bytes.clone())
            override fun asBinder(): IBinder? = null
        }
        assertTrue(cert.equals(foreign))
        // Transaction 2 answers the hash.
        val data = Parcel.obtain().apply { writeInterfaceToken("com.google.android.gms.common.internal.ICertData"); setDataPosition(0) }
        val reply = Parcel.obtain()
        assertTrue(cert.transact(2, data, reply, 0))
        // The reply is read in parcel order: readException consumes the status header, and throws
        // if the call wrote an error, before the hash int can be read.
        reply.setDataPosition(0)
        reply.readException()
        assertEquals(cert.hashCode(), reply.readInt())
    }
}
