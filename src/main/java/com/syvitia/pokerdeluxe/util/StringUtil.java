/*
 * Static helpers for text in the game: regex input checks, a minutes:seconds timer format,
 * conversion between strings and fixed-size zero-terminated byte buffers in default, UTF-8, UTF-16
 * and little-endian wide-char forms, an MD5 hex digest and a key built from it, and number labels
 * with K, M and B units. The split methods wrap words into at most maxLines lines of maxLength
 * characters, ending with "..." when the line limit is hit, and treat [id] tokens as emotions,
 * which the emotion methods extract or remove using a set of valid ids. The path methods build
 * locations under external storage from SD_FILE_NAME.
 */
package com.syvitia.pokerdeluxe.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Description 字符串操作类
 */
public class StringUtil {
	/**
	 * Placed between randomKey and sn before hashing in getEncryptionKey, so changing it changes
	 * every derived key.
	 */
	public static final String PUBLIC_KEY = 
			"YOUR_PUBLIC_KEY";
	/**
	 * Directory name under external storage that the path helpers at the end of this class build
	 * on.
	 */
	public static final String SD_FILE_NAME = "PokerdeluxeEnFile";
	/**
	 * 判断字符串是否合法
	 * @param str
	 * @return
	 */
	public static boolean limitString(String str){
		// Accepts only ASCII letters, digits and characters from U+4E00 to U+9FA5; the + rejects
		// an empty string, and a null argument throws.
		Pattern pattern = Pattern.compile("^[A-Za-z0-9\u4E00-\u9FA5]+$");
		return pattern.matcher(str).matches();
	}

	/**
	 * 根据毫秒数返回格式化后的字符 00:00
	 * @param time
	 * @return
	 */
	public static String getTimeFormat(long time){
		int t = (int) time;
		// Example: 125000 ms gives minute 2 and seconds 5, formatted as 02:05; minutes are not
		// capped at 59, and the ',' flag adds a grouping separator once minutes reach 1000.
		int minute = t/(1000*60);
		int seconds = (t%(1000*60))/1000;
		String format = String.format("%1$,02d:%2$,02d", minute,seconds);
		return format;
	}
	/**
	 * 验证邮箱格式
	 * @param email
	 * @return true 正确 false错误
	 */
	public static boolean isValidEmail(String email){
		// Local part of letters, digits, '_', '-' and '.'; domain is either a bracketed
		// dotted-number prefix or one or more dot-ended labels, followed by a 2 to 4 letter ending
		// or 1 to 3 digits and an optional ']'.
		String s = 
			"^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(s);
		return pattern.matcher(email).matches();
	}		
	
	/**
	 * 验证密码是否合法
	 * @param password
	 * @return true 合法 false不合法
	 */
	public static boolean isValidPassword(String password)
	{
		// Only null and length are checked: any string of six or more characters passes.
		if( null==password || password.length()<6 )
			return false;
		
		return true;
	}

	/**
	 * 字节数组转换为字符串
	 * @param bs
	 * @return
	 */
	public static String convertBytesToString(byte[] bs){
		// Counts bytes up to the first zero so a terminated buffer converts without its padding;
		// with no zero the whole array is used. Decoding uses the platform default charset.
		int cnt=0;
		for( int i=0;i<bs.length;i++,cnt++ )
			if( bs[i]==0 )
				break;
		return new String( bs,0,cnt );
	}
	
	/**
	 * 把字符串转换成字节数组
	 * @param bs 字节数组
	 * @param str 字符串
	 * @return 写入的字节数
	 */
	public static int convertStringToBytes(byte[] bs,String str){
		// Uses the default charset; bytes beyond bs.length are dropped, which can split a
		// multi-byte character.
		byte[] bsTmp = str.getBytes();
		
		int i=0;
		while( i<bs.length && i<bsTmp.length ){
			bs[i] = bsTmp[i];
			i++;
		}
		
		// The terminator is written only if room remains and the count excludes it: a 4-byte
		// buffer given "ab" holds a, b, 0 and returns 2, while "abcdef" fills a, b, c, d with no
		// terminator and returns 4.
		if( i<bs.length )
			bs[i] = 0;
		return i;
	}
	/**
	 * utf8字节数组转换为字符串
	 * @param bs
	 * @return
	 */
	public static String convertUtf8BytesToString(byte[] bs){
		try {
			int cnt=0;
			for( int i=0;i<bs.length;i++,cnt++ )
				if( bs[i]==0 )
					break;
			// Same zero scan as convertBytesToString, then decoded as UTF-8 and trimmed; the
			// encoding exception yields an empty string.
			return new String( bs,0,cnt,"utf-8" ).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return new String("");
		}
	}
	
	/**
	 * utf16字节数组转换为字符串
	 * @param bs
	 * @return
	 */
	public static String convertUtf16BytesToString(byte[] bs){
		try {
			int cnt=0;
			// The step of two keeps cnt even, so an odd trailing byte is never decoded. The
			// "utf-16" charset reads a byte-order mark if present and otherwise reads big-endian.
			for( int i=0;i+1<bs.length;i+=2,cnt+=2 )
				if( bs[i]==0 && bs[i+1]==0 )
					break;
			// The zero scan looks for a zero char, a pair of zero bytes, so the zero high byte
			// of many UTF-16 characters does not end the text.
			return new String( bs,0,cnt,"utf-16" ).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return new String("");
		}
	}		
	
	/**
	 * 宽字符字节数组转化成字符串
	 * @param bs
	 * @return
	 */
	public static String convertWideCharBytesToString(byte[] bs){
		// Odd or empty input returns an empty string before any decoding.
		if( bs.length<=0 || (bs.length%2)!=0 )
			return "";
		
		String str = new String();
		char   c;
		for( int i=0;i<bs.length;i+=2 ){
			// Little-endian pairs: bytes 0x41, 0x00 give 'A'. Masking with 0xff stops negative
			// bytes from sign-extending into the other half.
			c = (char) ( bs[i]&0x00ff );
			c |= ( bs[i+1]&0x00ff )<<8;
			str += c;
			// The zero char is appended before the loop stops; trim removes it, since trim drops
			// characters up to and including the space.
			if( 0==c )
				break;
		}
		
		return str.trim();
	}
	/**
	 * 把字符串按低字节在前的顺序转化为宽字符字节数组
	 * @param bs 目标字节数组
	 * @param str 目标字符串
	 * @return 字节数组大小
	 */
	public static int convertStringToWideCharBytes( byte[] bs,String str ){
		char[] cs = str.toCharArray();
		// If the buffer is too small nothing is written and 0 is returned; no terminator is added,
		// and the return value is twice the char count.
		if( bs.length<cs.length*2 )
			return 0;
		
		char c;
		for( int i=0;i<cs.length;i++ ){
			c = cs[i];
			//LSB
			bs[i*2] = (byte)(( c )&0x00ff);
			//MSB
			bs[i*2+1] = (byte)((( c )>>8)&0x00ff);
		}
		return cs.length*2;
	}
	
	/**
	 * Example: 1500 and 2000 give "1.5K/2K".
	 */
	public static String formatPersent(long n1,long n2){
		return String.format("%s/%s",getValueWithUnit(n1),getValueWithUnit(n2));
	}
	
	/**
	 * Same values with a dollar sign before each: 1500 and 2000 give "$1.5K+$2K".
	 */
	public static String formatPersentWithPlus(long n1,long n2){
		return String.format("$%s+$%s",getValueWithUnit(n1),getValueWithUnit(n2));
	}
	
	/**
	 * Returns the 32-character lowercase hex MD5 digest of the default-charset bytes of s, or null
	 * if any exception occurs, including for a null s.
	 */
	public final static String MD5(String s) {   
		   char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};       
		   try {   
		    byte[] btInput = s.getBytes();   
		    // 获得MD5摘要算法的 MessageDigest 对象   
		    MessageDigest mdInst = MessageDigest.getInstance("MD5");   
		    // 使用指定的字节更新摘要   
		    mdInst.update(btInput);   
		    // 获得摘要结果   
		    byte[] md = mdInst.digest();   
		    // 把摘要转换成十六进制的字符串形式   
		    int j = md.length;   
		    char str[] = new char[j*2];   
		    int k = 0;   
		    for (int i = 0; i < j; i++) {   
		     byte byte0 = md[i];   
		     // byte0 >>> 4 first widens the byte with sign extension, so the & 0xf is what keeps
		     // only the high nibble: 0xAB gives 'a' then 'b'.
		     str[k++] = hexDigits[byte0 >>> 4 & 0xf];   
		     str[k++] = hexDigits[byte0 & 0xf];   
		    }   
		    return new String(str);   
		   } catch (Exception e) {
		    return null;   
		   }   
		}   
	
	/**
	 * 获得一个随机的加密串
	 * @param randomKey
	 * @param sn
	 * @return
	 */
	public static String getEncryptionKey(String randomKey,String sn){
		// The parts are joined as randomKey, PUBLIC_KEY, sn before hashing; any change in order or
		// content gives a different key, and null comes back when MD5 fails.
		return MD5(new StringBuilder(randomKey)
			.append(PUBLIC_KEY).append(sn).toString());
	}	
	
	/**
	 * 整数千位添加逗号
	 * @param values
	 * @return
	 */
	public static String getValueWithComma(long values){
			// Grouping follows the default locale, so 1234567 prints as 1,234,567 only where that
			// locale groups with commas.
			String str = String.format("%,d",values);
			return str;
	}
	
	
	/**
	 * 根据大小添加k，m，b的单位 不添加逗号
	 * @param val
	 * @return
	 */
	public static String getValueWithUnit(long val){
		// Uses one decimal place.
		return getValueWithUnit(val,"%.1");
	}
	
	/**
	 * 保留的位数可以后面才用的是保留1位小数
	 * @param val
	 * @return
	 */
	public static String getValueWithUnit(long val,String remainDot){
		// remainDot is a format prefix completed with "f", such as "%.1". Exact multiples print as
		// integers (2000 gives 2K); otherwise the scaled float is formatted and trailing zeros
		// removed (1500 gives 1.5K, 1200000 gives 1.2M). Rounding can reach the next unit: 999999
		// formats as 1000.0 and returns 1000K. Values below 1000, negatives included, print
		// plainly.
		if(val>=1000*1000*1000){
			if (val%(1000*1000*1000)==0) {
				return String.format("%dB", val/(1000*1000*1000));
			}else {
				return clearEnd0(String.format(remainDot+"f", val/(1000*1000*1000f)))+ "B";
			}
		}else if(val >= 1000*1000){
			if (val%(1000*1000)==0) {
				return String.format("%dM", val/(1000*1000));
			}else {
				return clearEnd0(String.format(remainDot+"f", val/(1000*1000f)))+ "M";
			}
		}else if(val >= 1000){
			if (val%(1000)==0) {
				return String.format("%dK", val/(1000));
			}else {
				return clearEnd0(String.format(remainDot+"f", val/(1000f)))+ "K";
			}
		}else {
			return String.format("%d", val);
		}
	}
	
	
	/**
	 * Below one million the full digits are shown with grouping, such as 999,999; from one million
	 * on, units are used, such as 1.5M.
	 */
	public static String getValueAuto1M(long val){
		if(val<1000*1000){
		   return getValueWithComma(val);
		}else{
		   return getValueWithUnit(val);
	    }
	}
	
	/**
	 * Same switch at one hundred million: 99,999,999 keeps its digits, 150000000 becomes 150M.
	 */
	public static String getValueAuto100M(long val){
		if(val<100L*1000L*1000L){
		   return getValueWithComma(val);
		}else{
		   return getValueWithUnit(val);
	    }
	}
	
	/**
	 * 根据数字大小转化为k m b 最多1位小数
	 * 
	 * @return
	 */
	public static String getValueAuto10K(long val) {
		// Unlike the two-argument overload, no 10,000 threshold applies here: 1200 becomes 1.2K.
		return getValueWithUnit(val, "%.1");
	}

	/**
	 * 根究数字大小是否转化为k m b 1.如果数字小于10000显示逗号用法如1,200 2.数字大了显示11k 123k
	 * 3.remainD显示小数位数 4.最多1位小数
	 * 
	 * @param val
	 *            显示数字
	 * @param remainDot
	 *            余位数
	 * @return
	 */
	public static String getValueAuto10K(long val, String remainDot) {
		// Below 10000 the value keeps its digits with grouping (9,999); from 10000 the unit form
		// with the given precision is used.
		if (val < 10000) {
			return getValueWithComma(val);
		} else {
			return getValueWithUnit(val, remainDot);
		}
	}
	/**
	 * 根据maxLines 和 maxLength 整理出一个List
	 * @param str
	 * @param maxLines
	 * @param maxLength
	 * @return
	 */
	public static List<String> split(String str,int maxLines,int maxLength){
		List<String> list = new ArrayList<String>();
		if(maxLines==0||maxLength==0){
			return list;
		}
		// Splits on runs of '[', ']', ',' and spaces. A token whose first occurrence in str sits
		// directly between '[' and ']' is dropped, so "hi [12] yo" keeps hi and yo; because
		// indexOf finds the first occurrence, a repeated token is judged where it first appears.
		Pattern pattern = Pattern.compile("[\\[\\], ]+");
		String[] words = pattern.split(str);
		for (String string : words) {
			int start = str.indexOf(string);
			int end = start+string.length();
			//去除含有[]格式的数据
			if(start>0&&end<str.length()&&"[".equals(str.subSequence(start-1, start))&&"]".equals(str.subSequence(end, end+1))){
				continue;
			}else {
				list.add(string);
			}
		}
		String[] words2 = new String[list.size()];
		list.toArray(words2);
		list.clear();
		int len,flag;
		int l = 0;// 已输出的行数
		StringBuilder s1 = new StringBuilder();
		// Greedy wrap: k is 1 while s1 holds the current line. A word longer than maxLength on an
		// empty line is cut, its first maxLength chars becoming a line and the rest staying as the
		// current word; on a non-empty line it first flushes that line.
		for (int i = 0,j = words2.length,k = 0;i<j && l<maxLines;) {// i 标记当前第几个单词 j总单词数 k当前行是否已有内容
				String word = words2[i];
				len = word.length();
				if (len > maxLength && k == 0) {// 超长处理
						flag = maxLength;
						list.add(word.substring(0, flag));
						words2[i] = word.substring(flag, len);
						l++;
				}else if(len > maxLength){//当前行超长
					if(s1.length()>0){
						list.add(s1.toString());
						l++;
					}
					k=0;
				}else {
					if (k == 0) {
						s1.append(word);
						k = 1;
						i++;
						// The last line is added only when the final word is consumed and does not
						// raise l, so the ellipsis below is added only when the line limit stopped
						// the loop.
						if(i==j){
							list.add(s1.toString());
							break;
						}
					}else if((s1.length()+len)<maxLength){
						s1.append(" ").append(word);
						i++;
						if(i==j){
							list.add(s1.toString());
							break;
						}
					}else {
						list.add(s1.toString());
						l++;
						k=0;
					}
				}
				// A fresh builder after each flush or cut so the next word starts a new line.
				if (k==0) {
					s1 = new StringBuilder();
				}
		}
		int size = list.size();
		if (l==maxLines) {
			// 达到最大行数时在最后一行末尾加...
			String string = list.get(size-1);
			// The last line is cut to maxLength - 3 characters before "..." when it would
			// otherwise reach maxLength: with maxLength 5, "abcde" becomes "ab...".
			if(string.length()+3>=maxLength){
				string = string.substring(0, maxLength-3);
			}
			list.set(size-1, string+"...");
		}
		return list;
	}
	
	
	
	/**
	 * Same wrapping as split, but bracketed tokens are kept with their brackets put back instead
	 * of dropped, so "[12]" counts as one word of four characters.
	 */
	public static List<String> splitWithoutEnumion(String str,int maxLines,int maxLength){
		List<String> list = new ArrayList<String>();
		if(maxLines==0||maxLength==0){
			return list;
		}
		Pattern pattern = Pattern.compile("[\\[\\], ]+");
		String[] words = pattern.split(str);
		for (String string : words) {
			int start = str.indexOf(string);
			int end = start+string.length();
			if(start>0&&end<str.length()&&"[".equals(str.subSequence(start-1, start))&&"]".equals(str.subSequence(end, end+1))){
				list.add("["+string+"]");
			}else {
				list.add(string);
			}
		}
		String[] words2 = new String[list.size()];
		list.toArray(words2);
		list.clear();
		int len,flag;
		int l = 0;// 已输出的行数
		StringBuilder s1 = new StringBuilder();
		for (int i = 0,j = words2.length,k = 0;i<j && l<maxLines;) {// i 标记当前第几个单词 j总单词数 k当前行是否已有内容
				String word = words2[i];
				len = word.length();
				if (len > maxLength && k == 0) {
						flag = maxLength;
						list.add(word.substring(0, flag));
						words2[i] = word.substring(flag, len);
						l++;
				}else if(len > maxLength){//当前行超长
					if(s1.length()>0){
						list.add(s1.toString());
						l++;
					}
					k=0;
				}else {
					if (k == 0) {
						s1.append(word);
						k = 1;
						i++;
						if(i==j){
							list.add(s1.toString());
							break;
						}
					}else if((s1.length()+len)<maxLength){
						s1.append(" ").append(word);
						i++;
						if(i==j){
							list.add(s1.toString());
							break;
						}
					}else {
						list.add(s1.toString());
						l++;
						k=0;
					}
				}
				if (k==0) {
					s1 = new StringBuilder();
				}
		}
		int size = list.size();
		if (l==maxLines) {
			// 达到最大行数时在最后一行末尾加...
			String string = list.get(size-1);
			if(string.length()+3>=maxLength){
				string = string.substring(0, maxLength-3);
			}
			list.set(size-1, string+"...");
		}
		return list;
	}

	/**
	 * 取出字符串中合法的[id]表情
	 * @param str 字符串
	 * @param set 表情ids
	 * @return
	 */
	public static List<String> splitEmotion(String str,Set<Integer> set){
		// The pattern is a character class, so it splits at each single '[', '.', '*' or ']'. A
		// piece is kept only if it sits directly inside brackets, parses as an integer and is in
		// set: "a[3]b[9]" with set {3} gives ["[3]"]. Non-numeric pieces are ignored through the
		// caught exception.
		Pattern pattern = Pattern.compile("[\\[.*\\]]");
		String[] words = pattern.split(str);
		List<String> list = new ArrayList<String>();
		for (String string : words) {
			int start = str.indexOf(string);
			int end = start+string.length();
			if(start>0&&end>start&&end<str.length()&&"[".equals(str.subSequence(start-1, start))&&"]".equals(str.subSequence(end, end+1))){
				try {
					Integer ids = Integer.valueOf(string);
					if(set.contains(ids)){
						list.add("["+string+"]");
					}
				}catch (Exception e) {}
			}
		}
		return list;
	}
	
	/**
	 * 字符串只含一个表情时返回其id，否则返回-1
	 * @param str 字符串
	 * @param set 表情ids
	 * @return
	 */
	public static int getSingleEmotion(String str,Set<Integer> set){
		// Splits at each bracket and keeps non-blank pieces; exactly one piece that parses to an
		// id in set is returned. "[7]" gives 7 when set holds 7, and so does plain "7", as the
		// brackets are not checked. Extra text or two emotions give -1.
		Pattern pattern = Pattern.compile("[\\[\\]]");
		String[] words = pattern.split(str);
		ArrayList<String> arrayList = new ArrayList<String>();
		for (String string : words) {
			if(string.trim().length()>0){
				arrayList.add(string);
			}
		}
		if (arrayList.size()==1) {
			try{
				Integer ids = Integer.valueOf(arrayList.get(0));
				if(set.contains(ids)){
					return ids;
				}
			}catch (Exception e) {}
		}
		return -1;
	}
	
	public static List<String> splitExpetEmotion(String str){
		Pattern pattern = Pattern.compile("[\\[\\]]");
		String[] words = pattern.split(str);
		List<String> list = new ArrayList<String>();
		
		for (int i = 0; i < words.length; i++) {
			int start = str.indexOf(words[i]);
			// Keeps pieces not directly preceded by '[' at their first occurrence: "hi[3]yo" gives
			// hi and yo. A piece that also appears earlier outside brackets is judged at that
			// earlier spot.
			if(!(start>0&&"[".equals(str.subSequence(start-1, start)))){
				list.add(words[i]);
			}
		}
		return list;
	}
	
	
	/**
	 * 本地存储目录
	 * @return
	 */
	public static String getSDLocalPath(){
		StringBuilder sb = new StringBuilder();
		// External storage root, a separator and SD_FILE_NAME; the other path helpers build on the
		// same base.
		sb.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append(StringUtil.SD_FILE_NAME);
		return sb.toString();
	}
	/**
	 * 返回本地路径
	 * @param packageName
	 * @return
	 */
	public static String getLocalPackageName(String packageName){
		StringBuilder sb = new StringBuilder();
		// Adds packageName as a child of the SD_FILE_NAME directory.
		sb.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator)
		.append(StringUtil.SD_FILE_NAME).append(File.separator).append(packageName);
		return sb.toString();
	}
	/**
	 * 返回缓存路径
	 * @param packageName
	 * @return
	 */
	public static String getLocalPackageNameTemp(String packageName){
		StringBuilder sb = new StringBuilder(getLocalPackageName(packageName));
		// Same path with ".tmp" added directly to the name, not as a further directory level.
		sb.append(".tmp");
		return sb.toString();
	}
	
	/**
	 * 去除小数末尾的0
	 * @param s
	 * @return
	 */
	public static String clearEnd0(String s) {
		if (TextUtils.isEmpty(s)) 
		return s;
		if (s.indexOf('.') == -1)
		return s;
		// Only strings containing '.' change, so "100" keeps its zeros. The reluctant 0+? anchored
		// at the end still takes every trailing zero: "1.50" becomes "1.5", and "2.0" becomes "2."
		// and then "2".
		return s.replaceAll("0+?$", "")//去掉后面无用的零   
       .replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点   
	}
	
	
}
