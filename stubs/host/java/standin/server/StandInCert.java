// Stand-in for the game's server and CDN: the TLS certificate it shows for the game's hosts
// (stubs/host/server.p12, made once with keytool, SANs slot.example, slot-regional.example,
// cdn.example, cdn.slots.example) and the client-side trust for it.
package standin.server;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Both sides take the JVM's default TLS provider: under Robolectric that is Conscrypt, whose EC
 * parameters stop the JDK's own TLS classes from starting.
 */
final class StandInCert {
	static final String KEYSTORE = "stubs/host/server.p12";
	static final char[] PASSWORD = "standin".toCharArray();
	static final String ALIAS = "server";

	private StandInCert() {
	}

	static KeyStore keyStore() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(KEYSTORE);
		try {
			store.load(in, PASSWORD);
		} finally {
			in.close();
		}
		return store;
	}

	/** The server side: the stand-in's key and certificate. */
	static SSLContext serverContext() {
		try {
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(keyStore(), PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in keystore " + KEYSTORE, e);
		}
	}

	/** The client side: trusts the stand-in certificate and nothing else. */
	static SSLContext clientContext() {
		try {
			KeyStore trusted = KeyStore.getInstance("PKCS12");
			trusted.load(null, null);
			trusted.setCertificateEntry(ALIAS, keyStore().getCertificate(ALIAS));
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(trusted);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trust.getTrustManagers(), null);
			return context;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in keystore " + KEYSTORE, e);
		}
	}
}
