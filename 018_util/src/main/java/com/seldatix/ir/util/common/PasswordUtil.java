package com.seldatix.ir.util.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordUtil {

	public static final int TYPE_PASS = 0;
	public static final int TYPE_BASE = 1;
	public static final int TYPE_INCLUDE_ID = 2;
	public static final int TYPE_FORMAT = 3;
	public static final int TYPE_SAME = 4;
	public static final int TYPE_CONTINUITY = 5;

	/**
	 * Requires a letter, a digit and one of $@!%*#?&, allows only those characters, and needs at
	 * least 10 of them.
	 */
	private static Pattern PATTERN = Pattern.compile(
			"^(?=.*[A-Za-z])(?=.*\\d)(?=.*[$@$!%*#?&])[A-Za-z\\d$@$!%*#?&]{10,}$");

	/**
	 * Checks run in order and the first failure's code is returned. An empty id always gives
	 * TYPE_INCLUDE_ID, since indexOf("") is 0. A null id or password throws.
	 */
	public static int validation(String id, String password){

		//최소 10자리 이상
		if(password.length() < 10)
			return TYPE_BASE;

		//계정명 포함여부
		if(password.indexOf(id) > -1)
			return TYPE_INCLUDE_ID;

		//영문, 숫자, 특수문자 유효성 기타 sql 인젝션
		Matcher m = PATTERN.matcher(password);
		if(!m.matches())
			return TYPE_FORMAT;

		//동일한 두개 이상의 문자열이 반복되는 경우
		int sameCharacter = 0;
		//3개 이상의 연속 숫자 또는 3자 이상의 연속 문자열(오름차순, 내림차순)인 경우
		int ascendingContinuityCheck = 0;
		int descendingContinuityCheck = 0;

		// Counts adjacent pairs across the whole string, not runs. "aa…bb" has two equal pairs and
		// fails TYPE_SAME. "ab…12" has two ascending pairs and fails TYPE_CONTINUITY.
		for(int i = 0; i < password.length() - 1; i++){

			char curr = password.charAt(i);
			char expt = password.charAt(i+1);

			//동일한 두개 이상의 문자열이 반복되는 경우
			if(curr == expt)
				sameCharacter++;

			//연속 숫자 또는 연속 문자열(오름차순, 내림차순)
				if( (curr - expt) == 1 )
					descendingContinuityCheck++;
			if((curr - expt) == -1)
				ascendingContinuityCheck++;
		}

		//동일한 두개 이상의 문자열이 반복되는 경우
		if(sameCharacter > 1)
			return TYPE_SAME;

		//연속적이 경우
		if(ascendingContinuityCheck > 1 || descendingContinuityCheck > 1)
			return TYPE_CONTINUITY;

		return TYPE_PASS;
	}

	public static void main(String args[]){
		String id = "super";
        String password = "rkra435!hraab3c";

        validation(id, password);
	}
}
