/*
 * Saves and loads a user name, password and premium flag as three lines of a profile file, each
 * line encrypted with the AES key from secretKey and then Base64-encoded. encrypt and decrypt
 * share one lazily created Cipher and re-initialise it with the key on every call.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Base64;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;

public final class LauncherProfile {
	/**
	 * The file name is appended straight after GameUpdater.launcherDir, with no separator between
	 * them.
	 */
	public final File profileFile = new File(LauncherState.launcherDir.getPath() + File.separator + GameUpdater.launcherDir + "launcher_profile.dat");
	public static Cipher cipher;
	
	public void saveProfile(String user, String pass, boolean premium) {
		try {
			if(!profileFile.exists()) profileFile.createNewFile();
			
			// FileWriter truncates the file, and the write order of user, password, premium is the
			// line order loadProfile expects.
			BufferedWriter bw = new BufferedWriter(new FileWriter(profileFile.getAbsolutePath()));
			bw.write(encrypt(user));
			bw.newLine();
			bw.write(encrypt(pass));
			bw.newLine();
			bw.write(encrypt(premium+""));
			bw.close();
		} catch (Exception e) {
			Log.info(e.getMessage());
		}
	}
	
    public String[] loadProfile() {
        String[] result = new String[3];
        
        result[0] = "";
        result[1] = "";
        // The defaults are an empty user and password with premium true; each is kept for any line
        // the file lacks.
        result[2] = "true";
        
        try {
            if(profileFile.exists()) {
                Scanner scan = new Scanner(profileFile);
                int i = 0;
                // A fourth line overruns the array; the exception is logged, and the first three
                // decrypted values are still returned.
                while(scan.hasNextLine()) {
                    String encrypted = scan.nextLine();
                    
                    result[i] = decrypt(encrypted);
                    ++i;
                }
                scan.close();
            }
        } catch(Exception e) {
            Log.info(e.getMessage());
        }
        
        return result;
    }
    
    // Each installation makes its own key on first use and keeps it beside the profile.
    public static SecretKey secretKey() throws Exception {
        File keyFile = new File(LauncherState.launcherDir.getPath() + File.separator + GameUpdater.launcherDir + "launcher_profile.key");
        if(!keyFile.isFile()) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            // 192 bits gives a 24-byte raw key; if the key file is replaced, lines written under
            // the old key no longer decrypt.
            generator.init(192);
            FileUtils.writeByteArrayToFile(keyFile, generator.generateKey().getEncoded());
        }
        return new SecretKeySpec(FileUtils.readFileToByteArray(keyFile), "AES");
    }

    public static String encrypt(String plainText) {
    	try {
    		// Cipher.getInstance with just "AES" uses the provider's default mode and padding;
    		// getBytes here and new String in decrypt both use the platform charset, so both must
    		// run under the same one.
    		if(cipher == null) cipher = Cipher.getInstance("AES");
    		
    		byte[] plainTextByte = plainText.getBytes();
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            byte[] encryptedByte = cipher.doFinal(plainTextByte);
            Base64.Encoder encoder = Base64.getEncoder();
            return encoder.encodeToString(encryptedByte);
    	} catch(Exception e) {
    		return Base64.getEncoder().encodeToString(plainText.getBytes());
    	}
        
    }
 
    public static String decrypt(String encryptedText) {
    	try {
    		if(cipher == null) cipher = Cipher.getInstance("AES");
    		
            Base64.Decoder decoder = Base64.getDecoder();
            byte[] encryptedTextByte = decoder.decode(encryptedText);
            cipher.init(Cipher.DECRYPT_MODE, secretKey());
            byte[] decryptedByte = cipher.doFinal(encryptedTextByte);
            return new String(decryptedByte);
    	} catch(Exception e) {
    		return new String(Base64.getDecoder().decode(encryptedText.getBytes()));
    	}
        
    }
}
