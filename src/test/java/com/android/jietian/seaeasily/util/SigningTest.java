/*
 * Checks three helpers: SignUtil.sign against fixed digests, Md5Util.computeMd5 on a temporary
 * file and on a missing path, and CipherUtil.decrypt undoing AesEncryptor.encryptMap with the same
 * key and IV. The TemporaryFolder rule gives each test its own directory and deletes it
 * afterwards.
 */
package com.android.jietian.seaeasily.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Request signing, MD5 of files and the AES used for phone numbers and the AIS antenna. */
@RunWith(RobolectricTestRunner.class)
public class SigningTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void signIsTheMd5OfSecretSortedPairsTimeAndSecret() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // " " counts as blank, so pair c is left out of the signed string.
        params.put("c", " ");
        // md5("mid" + "a1" + "b2" + "key" + "mid"); blank values are left out, the leading 0 kept
        assertEquals("0e02b9ec9ca47e5e5dbd1c8fc1d344b8", SignUtil.sign(params, "mid", "key"));
        // A null map is accepted and still gives a digest, with no pairs between the secrets.
        assertEquals("5465c752d80e308e8efe81d1416a38d1", SignUtil.sign(null, "m", "k"));
    }

    @Test
    public void fileMd5() throws Exception {
        File file = folder.newFile("chart.ymc");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.computeMd5(file.getPath()));
        // A path with no file behind it gives null rather than an exception.
        assertNull(Md5Util.computeMd5(new File(folder.getRoot(), "missing").getPath()));
    }

    @Test
    public void cipherUtilDecryptsWhatAesEncryptorEncrypts() {
        Map<String, String> gps = new HashMap<>();
        gps.put("content", "$GPRMC,083559.00,A,3000.0000,N,12130.0000,E");
        gps.put("deviceNum", "AIS-7");
        String key = "0123456789abcdef";
        String iv = "fedcba9876543210";
        // The map goes in and hex comes out; that decrypting and parsing gives back an equal map
        // shows it was encrypted as JSON.
        String hex = AesEncryptor.encryptMap(gps, key, iv);

        String plain = CipherUtil.decrypt(key, iv, hex);
        assertEquals(gps, JSON.parseObject(plain, Map.class));
        // A wrong key does not throw; the test checks only that the output differs from the real
        // plaintext.
        assertNotEquals(plain, CipherUtil.decrypt("abcdef0123456789", iv, hex));
        // Input that is not hex gives null.
        assertNull(CipherUtil.decrypt(key, iv, "not hex"));
    }
}
