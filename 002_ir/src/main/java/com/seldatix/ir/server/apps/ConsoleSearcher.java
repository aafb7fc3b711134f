/*
 * Loads a collection setting XML and the profile setting XML beside it, builds a CollectionService
 * over them, and runs text queries by parsing them, searching the index, fetching documents from
 * the repository and formatting the result as text. main takes the setting path or collection id
 * from args[0] and can run a query file once, printing to the console or writing to a file. It
 * then enters a read-and-run loop over console commands. Across loop turns, sqlBuffer holds the
 * last written or loaded query, which show and run reuse. The constructor must succeed before any
 * search, since every search goes through the service and parser it creates.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QueryParser;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.FilterSetting;
import com.seldatix.ir.common.setting.collection.GroupSetting;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.common.setting.collection.SchemaSetting;
import com.seldatix.ir.common.setting.collection.SortSetting;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.core.index.extractor.WhiteSpaceExtractor;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance keeps one collection open for its whole life; every search call reuses the same
 * QueryParser and WhiteSpaceExtractor instances.
 */
public class ConsoleSearcher
{
  /**
   * Printed by main when the argument count is neither 2 nor 3, and by the help command; main
   * matches each listed command by prefix.
   */
  public static final String help = "================================================\n"
      + " MARINER3 Search Test  for MARINER 3.*  2008.11.23\n\n"
      + " schema  : list schema settings\n"
      + " index   : list index settings\n"
      + " filter  : list filter settings\n"
      + " sort    : list sort settings\n"
      + " group   : list group settings\n"
      + " list    : list all settings\n"
      + " size    : get indexed document size\n"
      + " query   : start writing query\n"
      + " file [$in] [$out]: File name of query/result\n"
      + "                   [in=query, out=result (print on console if not exist)]\n"
      + " show [$out]      : print written query\n"
      + "                   [out=filename (print on console if not exist)]\n"
      + " run  [$out]      : run(execute) query\n"
      + "                   [out=filename (print on console if not exist)]\n"
      + " help             : show help\n" + " exit             : exit(terminate)\n"
      + "================================================";

  /**
   * Built in the constructor; getIndex serves searching, and getRepository serves document
   * fetching and the document count.
   */
  private CollectionService cs;

  private CollectionSetting cSetting;

  private ProfileSetting pSetting;

  /**
   * Read once in the constructor and never refreshed, so the size command reports the count as it
   * was at startup.
   */
  private int collectionSize;

  private QueryParser parser;

  /**
   * Splits command lines on whitespace for parseSubArgs; each call resets it with setInput, so
   * earlier input does not carry over.
   */
  private WhiteSpaceExtractor argParser;

  public ConsoleSearcher(String settingUri) throws IRException, InterruptedException
  {
    // The profile path is derived by substring replacement, e.g. "/s/news/collectionSetting.xml"
    // becomes "/s/news/profileSetting.xml"; a path without that substring comes back unchanged, so
    // both files would be the same file.
    String profileSettingURI = settingUri.replace("collectionSetting.xml", "profileSetting.xml");

    File settingFile = new File(settingUri);
    File profileSettingFile = new File(profileSettingURI);
    argParser = new WhiteSpaceExtractor();

    // Both existence checks run before any setting is parsed, so a missing file is reported as an
    // IRException that carries its path.
    if (settingFile.exists() == false) {
      throw new IRException(IRException.ERROR,
          "Collection Setting file does not exist : " + settingUri);
    }
    
    if (profileSettingFile.exists() == false) {
      throw new IRException(IRException.ERROR, "Profile Setting file does not exist : "
          + profileSettingURI);
    }

    // The second argument names the package holding the setting classes; the casts below rely on
    // each manager yielding the matching type.
    SettingManager manager = new SettingManager(settingFile,
        "com.seldatix.ir.common.setting.collection");
    
    SettingManager profileManager = new SettingManager(profileSettingFile,
        "com.seldatix.ir.common.setting.profile");

    cSetting = (CollectionSetting) manager.getSettingObject();
    pSetting = (ProfileSetting) profileManager.getSettingObject();

    // 1MB buffer
    cs = new CollectionService(cSetting,pSetting, cSetting.getServer(), INDEX_BUFFER_SIZE, false);
    
    collectionSize = cs.getRepository().getNumDocuments();
    
    parser = new QueryParser();
  }
  
  public String getCollectionID()
  {
    return cs.getSetting().getId();
  }
  
  /**
   * Same pipeline as searchStr (parse, index search, repository fetch) but returns the raw Result
   * without formatting.
   */
  public Result search(String SQL) throws IRException
  {
    Query q = parser.parseQuery(SQL);
    RepositoryReqT rReq = cs.getIndex().searchIndex(q);

    return cs.getRepository().getDocument(rReq);
  }

  public String searchStr(String SQL) throws IRException
  {
    Query q = parser.parseQuery(SQL);
    RepositoryReqT rReq = cs.getIndex().searchIndex(q);
    Result r = cs.getRepository().getDocument(rReq);
    
    return decorateResult(r, q);
  }
  
  /**
   * Builds the text report: three header lines, then one block per returned document with one line
   * per select field, then the group results. Column f of the result is read as select field f, so
   * the order of the query's select list sets the column order. Example: 2 select fields and a
   * real size of 3 give 3 document blocks of 2 lines each.
   */
  public String decorateResult(Result result, Query query)
  {
    int selectFieldSize = query.getSelectFields().length;
    String[] selectFields = new String[selectFieldSize];
    // Field names are turned into Strings once here, so the document loop below does not rebuild
    // them for every row.
    for(int i=0; i<selectFieldSize; i++)
      selectFields[i] = new String(query.getSelectFields()[i].getField());
    StringBuffer resultBuf = new StringBuffer();
    
    resultBuf.append("[ Total Result Size = " + result.getTotalSize() + " ]\n");
    resultBuf.append("[ Result Size = " + result.getRealSize() + " ]\n");
    resultBuf.append("[ Requested Fields = " + selectFieldSize + " ]\n");
    // Only getRealSize rows are printed; getTotalSize appears only in the header.
    for(int i=0; i<result.getRealSize(); i++) {
      resultBuf.append("[ Document " + i + " ]\n");
      for(int f=0; f<selectFieldSize; f++) {
        resultBuf.append(" [" + selectFields[f] + "] ");
        resultBuf.append(result.getResult(i,f)).append('\n');
      }
    }
    
    int groupResultSize = result.getGroupResultSize();
    resultBuf.append("[Group Results]\n");
    for(int i=0; i<groupResultSize; i++) {
      resultBuf.append("[ Group Result : " + i + "]\n");
      GroupResult gr = result.getGroupResult(i);
      // ids[g] labels values[g]; a group result whose type is neither 65 nor 66 prints only its
      // header line.
      char[][] ids = gr.getIds();
      
      // 65 = int group values, 66 = float group values
      if(gr.getType() == 65) { 
        int[] values = gr.getIntValues();
        for(int g=0; g<values.length; g++) {
          resultBuf.append('[');
          resultBuf.append(ids[g]).append(" : ");
          resultBuf.append(values[g]).append("]\n");
        }
      }
      else if (gr.getType() == 66) {
        float[] values = gr.getFloatValues();
        for(int g=0; g<values.length; g++) {
          resultBuf.append('[');
          resultBuf.append(ids[g]).append(" : ");
          resultBuf.append(values[g]).append("]\n");
        }
      }
    }
    return resultBuf.toString();
  }
  
  /**
   * 스키마 셋팅 정보의 id값들과 WEIGHT를 가져온다.
   * */
  public List<String> getSchemaList()
  {
    // WEIGHT is always appended last, so the list has at least one entry even with no schema
    // settings.
    List<SchemaSetting> ss = cSetting.getSchemaSetting();
    List<String> sl = new ArrayList<String>();
    
    for(int i=0; i<ss.size(); i++)
      sl.add(ss.get(i).getId());
    sl.add("WEIGHT");
    return sl;
  }

  /**
   * 인덱스 셋팅 정보중 id값만 가져온다.
   * */
  public List<String> getIndexList()
  {
    List<IndexSetting> is = cSetting.getIndexSetting();
    List<String> il = new ArrayList<String>();
    
    for(int i=0; i<is.size(); i++)
      il.add(is.get(i).getId());
    return il;
  }

  /**
   * 필터 셋팅 정보중 id값만 가져온다.
   * */
  public List<String> getFilterList()
  {
    List<FilterSetting> fs = cSetting.getFilterSetting();
    List<String> fl = new ArrayList<String>();
    
    for(int i=0; i<fs.size(); i++)
      fl.add(fs.get(i).getId());
    return fl;
  }

  /**
   * 검색시 사용하는 SORT 셋팅 정보중 id값만 가져온다.
   * */
  public List<String> getSortList()
  {
    List<SortSetting> ss = cSetting.getSortSetting();
    List<String> sl = new ArrayList<String>();
    
    for(int i=0; i<ss.size(); i++)
      sl.add(ss.get(i).getId());
    return sl;
  }
  
  /**
   * 검색시 사용하는 GROUP 셋팅 정보에서 id값만 가져온다.
   * */
  public List<String> getGroupList()
  {
    List<GroupSetting> gs = cSetting.getGroupSetting();
    List<String> gl = new ArrayList<String>();
    
    for(int i=0; i<gs.size(); i++)
      gl.add(gs.get(i).getId());
    return gl;
  }
  
  /**
   * Prints one line per entry, e.g. prefix "SORT" and entry "date" print " <SORT> date".
   */
  public static final void printList(List<String> list, String prefix)
  {
    if(list == null)
      System.out.println("NULL");

    for(int i=0; i<list.size(); i++)
      System.out.println(" <" + prefix + "> " + list.get(i));
  }
  
  public Query parseSQL(String SQL)
  {
    SQL.trim();
    
    return new Query();
  }
  
  public int getCollectionSize()
  {
    return collectionSize;
  }
  
  /**
   * The output file is opened, creating or truncating it, before the search runs, so an
   * IRException leaves it empty. The finally block closes the writer on both paths. An empty query
   * prints a notice and leaves the file untouched.
   */
  public void searchAndPrintFile(String query, String destFile) throws InterruptedException, IOException
  {
    if(query.length() == 0)
      System.out.println("< Written query does not exist. >");
    else
    {
      String result = null;
      PrintWriter writer = new PrintWriter(new FileWriter(destFile));
      try
      {
        result= searchStr(query);
        writer.write(result);
      }
      catch(IRException e)
      {
        System.out.println("< ERROR >");
        e.printStackTrace();
        Thread.sleep(100);
      }
      finally {
        writer.close();
      }
    }
  }
  
  /**
   * Console counterpart of searchAndPrintFile; IRException is caught and printed, so the
   * interactive loop in main keeps running after a bad query.
   */
  public void searchAndPrint(String query) throws InterruptedException
  {
    if(query.length() == 0)
      System.out.println("< Written query does not exist. >");
    else
    {
      String result = null;
      try
      {
        result= searchStr(query);
        System.out.println(result);
      }
      catch(IRException e)
      {
        System.out.println("< ERROR >");
        e.printStackTrace();
        Thread.sleep(100);
      }
    }
  }
  
  /**
   * Overwrites destFile with arg; the show command uses it to save the buffered query.
   */
  public void write(String destFile, String arg) throws IOException
  {
    PrintWriter writer = new PrintWriter(new FileWriter(destFile));
    writer.write(arg);
    writer.close();
  }
  
  /**
   * Tokenizes the whole command line and drops the first token, the command word. For example,
   * "file q.txt out.txt" yields ["q.txt", "out.txt"] and "run" yields an empty array.
   */
  public String[] parseSubArgs(String arg) throws IRException
  {
    argParser.setInput(arg.toCharArray());
    
    ArrayList<String> subArgs = new ArrayList<String>();
    CharVector result = new CharVector();
    while(argParser.next(result)) {
      subArgs.add(result.toString());
    }
    // Sized one less than the token count because token 0 is the command itself.
    String[] subArgArray = new String[subArgs.size()-1];
    if(subArgs.size() > 1) 
    {
      for(int i=1; i<subArgs.size(); i++)
        subArgArray[i-1] = subArgs.get(i);
      return subArgArray;
    }
    else
      return subArgArray;
  }
  
  private static final int INDEX_BUFFER_SIZE = 1048576; // 1MB
  
  /**
   * Lower-cases only the first whitespace-delimited word, so command matching ignores case while
   * arguments such as file paths keep theirs. Example: "  FILE In.txt " becomes "file In.txt".
   */
  private static String lowerCommand(String line)
  {
    line = line.trim();
    int end = 0;
    while(end < line.length() && !Character.isWhitespace(line.charAt(end)))
      end++;
    return line.substring(0, end).toLowerCase() + line.substring(end);
  }
  
  public static void main(String[] args) throws InterruptedException, IOException, IRException
  {
    ConsoleSearcher searcher;
    String queryFilePath = null;
    // 질의문 - 파일로 입력받거나 또는 콘솔창에서 입력된다.
    StringBuffer sqlBuffer = new StringBuffer();
    String cs;
    BufferedReader reader;
    
    // At least the collection setting argument is required; without it the program exits with -1.
    if (args.length <1 )
    {
      System.out.println("ConsoleSearcher : select destination collection setting file, query file");
      System.out.println("  ex) ConsoleSearcher [$collectionSetting.xml] [testQuery.txt]");
      System.exit(-1);
    }
    
    // args 0 = 컬렉션설정파일 
    cs = args[0];
    
    // An argument containing ".xml" after its first character is taken as a setting file path.
    // Anything else is a collection id resolved under the home directory, e.g. "news" becomes home
    // + "/servers/adminServer/setting/news/collectionSetting.xml".
    if (cs.toLowerCase().indexOf(".xml") >0 )
    {
      searcher = new ConsoleSearcher(cs);
      System.out.println("< Setting : " + cs + " >");
    }
    else
    {
      String csUri = IrProperties.getHome() + "/servers/adminServer/setting/" + cs + "/collectionSetting.xml";
      searcher = new ConsoleSearcher(csUri);
      System.out.println("< Setting : " + csUri + " >"); 
    }
    
    // With two arguments the query file runs once and prints to the console, with three the result
    // goes to the named file, and otherwise help is shown; in every case the interactive loop
    // follows.
    if (args.length == 2) {
      // args 1 = 질의파일
      String infilepath = args[1].trim();
      sqlBuffer = new StringBuffer();
      
      reader = new BufferedReader(new FileReader(infilepath));
      System.out.println("< QUERY FILE PATH >\n" + infilepath);
      
      // Each line is appended with a newline, so the query keeps its line breaks when it reaches
      // the parser.
      String fline = reader.readLine();
      while (fline != null)
      {
        fline.trim();
        sqlBuffer.append(fline).append('\n');
        fline = reader.readLine();
      }
      reader.close();
      
      System.out.println("< QUERY >");
      System.out.println(sqlBuffer);    // 질의문
      
      // sqlBuffer keeps this query, so show and run in the loop can reuse it without reloading the
      // file.
      if(sqlBuffer.length() == 0) {
        System.out.println("< Written query does not exist. >");
      }
      else
      {
        searcher.searchAndPrint(sqlBuffer.toString());
      }
    }
    else if (args.length ==3) 
    {
      String infilepath = args[1].trim();
      String outfilepath = args[2].trim();
      
      sqlBuffer = new StringBuffer();
      
      reader = new BufferedReader(new FileReader(infilepath));
      System.out.println("< QUERY FILE PATH : " + infilepath + " >");
      
      String fline = reader.readLine();
      while (fline != null)
      {
        fline.trim();
        sqlBuffer.append(fline).append('\n');
        fline = reader.readLine();
      }
      
      reader.close();
      System.out.println("< QUERY >");
      System.out.println(sqlBuffer);    // 질의문
      System.out.println("< RESULT FILE PATH : " + outfilepath + " >");
      
      if(sqlBuffer.length() == 0) {
        System.out.println("< Written query does not exist. >");
      }
      else
      {
        searcher.searchAndPrintFile(sqlBuffer.toString(), outfilepath);
      }
    }
    else
    {
      System.out.println(help);
    }
    
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    
    System.out.print("[MARINER2.ConsoleSearcher" + " : " + searcher.getCollectionID() + "]$ ");
    // readLine returns null at end of input, and main then returns instead of looping; the same
    // pattern follows every prompt below.
    String line = in.readLine(); if(line == null) return; line = lowerCommand(line);
    
    // Any line starting with "exit" ends the loop here, before the dispatch chain is reached.
    while(!line.startsWith("exit"))
    {
      // A blank line or a lone "#" only shows the prompt again; continue skips the dispatch chain
      // and the shared prompt at its end.
      if(line.length() == 0 || line.equalsIgnoreCase("#"))
      {
        System.out.print("[" + searcher.getCollectionID() + "]$ ");
        line = in.readLine(); if(line == null) return; line = lowerCommand(line);
        continue;
      }
      
      // Commands match by prefix in this fixed order, so "schemas" runs schema, and anything
      // starting with a known word is accepted whatever follows it.
      if(line.startsWith("schema"))
      {
        printList(searcher.getSchemaList(), "SCHEMA");
      }
      else if(line.startsWith("index"))
      {
        printList(searcher.getIndexList(), "INDEX"); 
      }
      else if(line.startsWith("filter"))
      {
        printList(searcher.getFilterList(), "FILTER"); 
      }
      else if(line.startsWith("sort"))
      {
        printList(searcher.getSortList(), "SORT"); 
      }
      else if(line.startsWith("group"))
      {
        printList(searcher.getGroupList(), "GROUP");
      }
      else if(line.startsWith("list"))
      {
        printList(searcher.getSchemaList(), "SCHEMA");
        printList(searcher.getIndexList(), "INDEX");
        printList(searcher.getFilterList(), "FILTER");
        printList(searcher.getSortList(), "SORT");
        printList(searcher.getGroupList(), "GROUP");
      }
      else if(line.startsWith("size"))
      {
        System.out.println("< Number of documents > " + searcher.getCollectionSize());
      }
      else if(line.startsWith("query"))
      {
        String fline;
        System.out.println("< start writing query > Write '#' to stop editing");
        System.out.print("QUERY> ");
        
        // The query command replaces the buffered query and reads lines until one whose trimmed
        // text starts with '#', or until end of input. A query made only of blank lines still has
        // newlines, so it is not counted as empty.
        sqlBuffer = new StringBuffer();
        fline = in.readLine();
        if(fline != null) fline = fline.trim();
        // empty lines are kept as part of the query
        while(fline != null && (fline.length() == 0 || fline.charAt(0) != '#'))
        {
          sqlBuffer.append(fline).append('\n');
          System.out.print("QUERY> ");
          fline = in.readLine();
          if(fline != null) fline = fline.trim();
        }
        if(sqlBuffer.length() == 0) {
          System.out.println("< Written query does not exist. >");
        }
        else
        {
          searcher.searchAndPrint(sqlBuffer.toString());
        }
      }
      else if(line.startsWith("file"))
      {
        String[] subArgs;
        String infilepath, outfilepath = null;
        
        // One argument sends the result to the console, two send it to the named output file, and
        // any further arguments are ignored.
        subArgs = searcher.parseSubArgs(line);
        if(subArgs.length == 0)
        {
          System.out.println("< Query file path does not exist. >");
          System.out.print("[" + searcher.getCollectionID() + "]$ ");
          line = in.readLine(); if(line == null) return; line = lowerCommand(line);
          continue;
        }
        else if(subArgs.length == 1)
          infilepath = subArgs[0];
        else
        {
          infilepath = subArgs[0];
          outfilepath = subArgs[1];
        }
        
        sqlBuffer = new StringBuffer();
        
        try
        {
          // A missing query file is reported and the loop goes on, instead of
          // FileNotFoundException leaving main.
          reader = new BufferedReader(new FileReader(infilepath));
        }
        catch(FileNotFoundException e)
        {
          System.out.println("< Query file does not exist : " + infilepath + " >");
          System.out.print("[" + searcher.getCollectionID() + "]$ ");
          line = in.readLine(); if(line == null) return; line = lowerCommand(line);
          continue;
        }
        System.out.println("< QUERY FILE PATH : " + infilepath + " >");
        
        String fline = reader.readLine();
        while (fline != null)
        {
          fline.trim();
          sqlBuffer.append(fline).append('\n');
          fline = reader.readLine();
        }
        reader.close();
        
        System.out.println("< QUERY >");
        System.out.println(sqlBuffer);    // 질의문
        if(sqlBuffer.length() == 0) {
          System.out.println("< Written query does not exist. >");
        }
        else if(outfilepath == null)
        { 
          searcher.searchAndPrint(sqlBuffer.toString());
        }
        else
        {
          System.out.println("< RESULT FILE PATH : " + outfilepath + " >");
          searcher.searchAndPrintFile(sqlBuffer.toString(), outfilepath);
        }
      }
      else if(line.startsWith("show"))
      {
        String[] subArgs;
        String infilepath = null;
        
        subArgs = searcher.parseSubArgs(line);
        // With an argument, show writes the buffered query to that file instead of printing it;
        // later arguments are ignored.
        if(subArgs.length > 0)
          infilepath = subArgs[0];

        if(sqlBuffer.length() == 0) {
          System.out.println("< Written query does not exist. >");
        }
        else if(infilepath == null)
        { 
          System.out.print(sqlBuffer);
        }
        else
        {
          System.out.println("< QUERY FILE PATH : " + infilepath + " >");
          searcher.write(infilepath,sqlBuffer.toString());
        }
      } 
      else if(line.startsWith("run"))
      {
        String[] subArgs;
        String infilepath = null;
        
        // run executes whatever sqlBuffer last received from the query command, the file command
        // or the startup query file.
        subArgs = searcher.parseSubArgs(line);
        if(subArgs.length > 0)
          infilepath = subArgs[0];

        if(sqlBuffer.length() == 0) {
          System.out.println("< Written query does not exist. >");
        }
        else if(infilepath == null)
        { 
          searcher.searchAndPrint(sqlBuffer.toString());
        }
        else
        {
          System.out.println("< RESULT FILE PATH : " + infilepath + " >");
          searcher.searchAndPrintFile(sqlBuffer.toString(),infilepath);
        }
      }
      else if(line.startsWith("help"))
      {
        System.out.println(help);
      }
      else if(line.startsWith("exit"))
      {
        return;
      }
      else
      {
        // Unmatched input is echoed back in brackets, already lower-cased by lowerCommand in its
        // first word.
        System.out.println("[" + line + "] Illegal command.");
      }

      System.out.print("[" + searcher.getCollectionID() + "]$ ");
      line = in.readLine(); if(line == null) return; line = lowerCommand(line);
    }
  }
}
