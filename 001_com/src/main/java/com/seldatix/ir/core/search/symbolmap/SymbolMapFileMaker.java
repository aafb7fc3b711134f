package com.seldatix.ir.core.search.symbolmap;

import com.seldatix.ir.common.exception.IRException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * SymbolMap 파일을 생성하는 클래스 
 *
 */
public class SymbolMapFileMaker {
   
	/**
	 * 프로그램 실행 메소드
	 * @param args : [$ascii file] [$binary file]
	 * @throws IOException 생성할 파일에 IO 장애가 발생했을 때
	 * @throws IRException 지원되지 않는 형식의 SymbolMapping 파일이 입력 되었을 때
	 */
    public static void main(String[] args) throws IOException, IRException {
        // The exit status equals the argument count, so a usage error exits with 0 or 1.
        if(args.length < 2) {
            System.out.println("SymbolMapFileMaker [$ascii file] [$binary file]");
            System.exit(args.length);
        }
        // open ascii file
        BufferedReader reader = new BufferedReader(new FileReader(args[0]));
        String line = reader.readLine();
        // Starts as an identity map, so any code point not listed in the ascii file maps to
        // itself.
        char[] symbols = new char[65536];
        for(int i = 0 ; i < 65536 ; i++)
            symbols[i] = (char)i;
       
        while(line != null) {
            line = line.trim();
            // 0\t48\t1\t48
            StringTokenizer tokenizer = new StringTokenizer(line, "\t");
            // Each line needs exactly four tab-separated fields, but only the first two are used.
            // A blank line has zero tokens and is rejected.
            if(tokenizer.countTokens() != 4)
                throw new IRException("Unsupported format : "+line);
            
            String input = tokenizer.nextToken();
            String output = tokenizer.nextToken();
            int inputIndex = Integer.parseInt(input);
            int outputIndex = Integer.parseInt(output);
            
            // An input outside 0..65535 throws. The output is cut to 16 bits by the cast. A later
            // line for the same input overrides an earlier one.
            symbols[inputIndex] = (char)outputIndex;
            
            line = reader.readLine();
        }
        reader.close();
        // end build map
        
        // build map file
        FileOutputStream fos = new FileOutputStream(args[1]);
        DataOutputStream dos = new DataOutputStream(fos);
        // Writes 65536 big-endian chars (131072 bytes), which is the layout that
        // SymbolMapManager.load reads back.
        for(int i = 0 ; i < 65536 ; i++) {
            dos.writeChar(symbols[i]);
        }
        dos.close();
    }
}
