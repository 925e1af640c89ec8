/*
 * Encodes a positive id as a short string. It writes one random character from the key, then a
 * random shift from 1 to 8 as a digit. Next, for each digit at position i, it writes the key
 * character at i*10 + digit + shift. Two random key characters end the string. Example: id 42 with
 * shift 3 uses key indexes 7 and 15. Ids below 1 give "".
 */
package com.pribera.android.airhockey.spine.lib;

import java.util.Random;

public class KeyGen {
	
	private static final String ENCRYPTION_KEY = "CV7R2ZEMJWPBGK5H6YLN4SADXFO18T9Q3BUZWJERGPN7H2CMYOV6SX1TAKF8L345D9BZNEUR7HWJGCQY1VOML6XTP8S2K9N34FDUZ5AERWJ1H7QGB";
	/**
	 * Shared by every caller and created lazily by initRandom; the constructor resets it to null.
	 */
	public static Random random = null;
	
	public KeyGen()
	{	
		random = null;
	}
	
	public static void initRandom() 
    {
    	if (random != null)
    	{
    		return;
    	}
    	random = new Random();	
    }
	
	private static int getRandomNumber(int start, int range) 
    {
    	// num % range gives 0 to range-1, so getRandomNumber(1, 8) yields 1 to 8.
    	int num = Math.abs(random.nextInt());
    	num = num % range;
    	num += start;
    
    	return num;
    }
	
	private static String EncryptNumber(int num)
	{
		initRandom();
		if (num < 1)
			return "";

	    String sNum = String.valueOf(num);
	    String result = "";
	    
	    int rnd = getRandomNumber(0, 112);
	    
	    result += ENCRYPTION_KEY.substring(rnd,rnd+1); 
	    
	    rnd = getRandomNumber(1, 8);
	    
	    result += String.valueOf(rnd);
	    
	    // each digit maps into its own block of ten key characters, shifted by rnd
	    for (int i=0 ; i < sNum.length(); i++) 
	    {
	    	int num1 = i*10 + Integer.parseInt(sNum.substring(i, i+1)) + rnd;
	    	
	    	result += ENCRYPTION_KEY.substring(num1, num1 + 1);
	    }

	    rnd = getRandomNumber(0, 112);
	    result += ENCRYPTION_KEY.substring(rnd,rnd+1); 
	    rnd = getRandomNumber(0, 112);
	    result += ENCRYPTION_KEY.substring(rnd,rnd+1); 
	    
	    return result;
	}
	
	public static String generateEncryption(int id)
	{
		return EncryptNumber(id);
	}
}
