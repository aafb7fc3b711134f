/*
 * Trains a liblinear linear SVM classifier from stored per-document term vectors and saves the
 * model file. The constructor derives the document-info and model file paths and the regularizer C
 * from the settings. buildModel opens the document map and passes it through trainWithoutCV, which
 * converts every stored document into a liblinear Problem and trains it. Conversion turns each
 * document's term ids into sorted, one-based feature indices with a trailing bias feature, and
 * uses the category id as the label. close releases the map that buildModel opened, so it must
 * follow that call.
 */
package com.seldatix.ir.extension.category.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.structure.IntToVariableByteMap;
import com.seldatix.ir.util.common.UnitUtil;
import de.bwaldvogel.liblinear.Feature;
import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.InvalidInputDataException;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;
import de.bwaldvogel.liblinear.Parameter;
import de.bwaldvogel.liblinear.Problem;
import de.bwaldvogel.liblinear.SolverType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class SVMModelRepository {

	private static final String categoryIndexFilePrefix = "category.";
	private static final String docInfoFileSuffix = ".doc.info";
	private static final String modelFileSuffix = ".svm.model";
	
	/**
	 * Opened by buildModel and kept open until close.
	 */
	private IntToVariableByteMap SVMDoc;
	
	private String docInfoFileName;
	private String svmModelFileName;
	private CategorySettingType categorySetting;
				
	private String prefix;
	private int byteMapPageSize;
	private int largeFileSize;
	/**
	 * Holds the last Problem built by either convertSVMDocToProblem overload.
	 */
	private Problem prob;
	
	private double regularizer;
	private int svmMultiThread;
	
	/**
	 * Leaves every field unset, so buildModel and close cannot be used on such an instance; only
	 * the methods taking explicit arguments apply.
	 */
	public SVMModelRepository() throws IRException {
	}

	public SVMModelRepository(String baseDir, CollectionSettingType cs, CategorySettingType s, int btreePageSize) throws IRException {
		
		categorySetting = s;
		prefix          = s.getId();
		
		largeFileSize = UnitUtil.toInt(cs.getLargeFileChunksize());
		
		// Rounds the page size down to a multiple of 12, e.g. 4096 becomes 4092; this is also the
		// size of the buffer each document is read into.
		byteMapPageSize = btreePageSize - (btreePageSize % 12);
		
		// baseDir is joined without a separator, so it must end with one; for id news the paths
		// end in category.news.doc.info and category.news.svm.model.
		docInfoFileName  = baseDir + categoryIndexFilePrefix + prefix + docInfoFileSuffix;
		svmModelFileName = baseDir + categoryIndexFilePrefix + prefix + modelFileSuffix;
		
		// A non-numeric setting makes parseDouble throw NumberFormatException out of the
		// constructor.
		regularizer = Double.parseDouble(categorySetting.getRegularizer());
		svmMultiThread = Integer.parseInt(categorySetting.getSvmMultiThread());
	}
	
	/**
	 * Trains from the doc info file and writes the model file. Read and input errors are
	 * rethrown as IRException, and SVMDoc stays open until close.
	 */
	public void buildModel() throws IRException {
		try {
			System.out.println("[SVMModelRepository] The regularizer is set to " +regularizer + " value.");
			SVMDoc = new IntToVariableByteMap(docInfoFileName, false, byteMapPageSize, largeFileSize, 100);
			
			trainWithoutCV(SVMDoc, byteMapPageSize, regularizer, svmModelFileName);
			
		} catch (IOException e) {
			throw new IRException("SVMModelRepository", "[ERROR] build model", "Cannot build svm model file.", e);
		} catch (InvalidInputDataException e) {
			throw new IRException("SVMModelRepository", "[ERROR] build model", "Cannot build svm model file.", e);
		}
	}

	public void close() throws IRException {
		SVMDoc.close();
	}
	
	/**
	 * With bias >= 0, each row's last slot, left empty by the conversion, receives feature
	 * max_index+1 with the bias as its value, and n grows by one; max_index 500 gives bias feature
	 * 501 and n of 501.
	 */
	private Problem constructProblem(List<Double> vy, List<Feature[]> vx, int max_index, double bias)
	{
		Problem prob = new Problem();
		prob.bias = bias;
		prob.l = vy.size();
		prob.n = max_index;
		if(bias >= 0)
			prob.n = max_index + 1;
		prob.x = new Feature[prob.l][];
		for(int i=0;i<prob.l;i++)
		{
			prob.x[i] = vx.get(i);
			if(bias >= 0)
			{
				assert prob.x[i][prob.x[i].length-1] == null;
				prob.x[i][prob.x[i].length-1] = new FeatureNode(max_index+1,bias);
			}

			assert prob.x[i] != null;
		}
		
		// Labels are copied in row order, so y[i] belongs to x[i].
		prob.y = new double[prob.l];
		for(int i=0;i<prob.l;i++)
			prob.y[i] = vy.get(i);
		
		return prob;
	}
	
	public Problem convertSVMDocToProblem(String docInfoFileName, int byteMapPageSize, int largeFileSize) throws IRException, IOException, InvalidInputDataException {
	
		// Opens its own map and closes it in the finally block, unlike the overload that takes an
		// open map.
		IntToVariableByteMap SVMDoc = new IntToVariableByteMap(docInfoFileName, false, byteMapPageSize, largeFileSize, 100);
		try {

		List<Double> vy = new ArrayList<Double>();
		List<Feature[]> vx = new ArrayList<Feature[]>();
		int max_index = 0;
		int duplicated =0;
	
		
		int docsize = SVMDoc.entrySize();
		byte[] result = new byte[byteMapPageSize];
	
		for (int i = 0; i < docsize; i++) {
			// Each entry is read into the reused page-sized buffer before deserializing.
			SVMDoc.get(i, result);
			SVMDocument doc = SVMDocument.deserialize(result);
			int m = doc.getTermList().size();
			
			// TreeMap 구조체는 트리 구조체로써 키값을 입력하게 되면 정렬이 수행된다.
			// 이것을 이용하여 가독성 보다는 성능을 중시한다.
			TreeMap<Integer,Double> tmap= new TreeMap<Integer,Double>();
			// Duplicate term ids collapse into one key that keeps the tfIdf of the last
			// occurrence, and the keys come out ascending.
			for (SVMTermInfo eachTerm : doc.getTermList()) {
				//LIBLINEAR은 0부터 시작되지 않아서 +1해서 값을 저장한다.
				tmap.put(eachTerm.getTermId()+1, eachTerm.getTfIdf());
			}
			
			Set keys = tmap.keySet();		    
			Iterator iter =keys.iterator();
			
			// Documents without terms are skipped entirely, adding neither a label nor a row.
			if(!iter.hasNext()) {
				continue;
			}

			// A smaller key count means the document listed a term id more than once, and m is cut
			// to the distinct count: ids 4, 0, 4 give keys 1 and 5, so m drops from 3 to 2.
			if(keys.size()!=m){				
				duplicated++;
				System.out.println("keys.size() "+keys.size());
				System.out.println("m "+m);
				System.out.println("Total duplicated doc "+duplicated);
				m=keys.size();
			}
			// one extra slot for the bias feature
			Feature[] x = new Feature[m+1];
		
			int indexBefore = 0;
			
		
			// get target value
			vy.add((double) doc.getCatID());
			
			int j = 0;
			for(j=0;j<m;j++)
			{
				int index =0;
				try{
				// Keys arrive ascending and distinct, so the checks below fail only on a
				// non-positive index, which a term id below 0 would give.
				index = (Integer)iter.next();
				}
				catch(Exception e){
					System.out.println(index);
					e.printStackTrace();
				}
				// assume index is sorted
				if(index <= 0)
					throw new InvalidInputDataException("invalid index: : ",index);
								
				if(index <= indexBefore)
					throw new InvalidInputDataException("indices must be sorted in ascending order "+indexBefore,index);
				
				indexBefore = index;
				
				double value = 0;
								
				try{
					value= tmap.get(index);
					x[j] = new FeatureNode(index,value);
				}
				catch(NumberFormatException e){
					throw new InvalidInputDataException("invalid value : "+value, 0);
				}
				
			}

			// The last filled slot holds the document's largest index, so this tracks the highest
			// feature index across all documents.
			if(m>0) max_index = Math.max(max_index, x[m-1].getIndex());

			vx.add(x);
		}

		// Bias value 1 adds the constant feature to every row.
		prob = constructProblem(vy, vx, max_index, 1);
		System.out.println("example num : " + prob.l);
		System.out.println("feature num : " + prob.n);
		System.out.println("Finished converting from SvmDoc to Problem");
		return prob;
		} finally {
			SVMDoc.close();
		}
	}

	/**
	 * Runs the same conversion as the file-based overload, but the caller owns the map and it
	 * stays open. It also counts the distinct category ids for the log.
	 */
	public Problem convertSVMDocToProblem(IntToVariableByteMap SVMDoc, int byteMapPageSize) throws IRException, IOException, InvalidInputDataException {
	
		List<Double> vy = new ArrayList<Double>();
		List<Feature[]> vx = new ArrayList<Feature[]>();
		int max_index = 0;
		int duplicated =0;
		
		Set<Double> hash_Set = new HashSet<Double>();
	
		
		int docsize = SVMDoc.entrySize();
		byte[] result = new byte[byteMapPageSize];
	
		for (int i = 0; i < docsize; i++) {
			SVMDoc.get(i, result);
			SVMDocument doc = SVMDocument.deserialize(result);
			int m = doc.getTermList().size();
			
			// TreeMap 구조체는 트리 구조체로써 키값을 입력하게 되면 정렬이 수행된다.
			// 이것을 이용하여 가독성 보다는 성능을 중시한다.
			TreeMap<Integer,Double> tmap= new TreeMap<Integer,Double>();
			for (SVMTermInfo eachTerm : doc.getTermList()) {
				//LIBLINEAR은 0부터 시작되지 않아서 +1해서 값을 저장한다.
				tmap.put(eachTerm.getTermId()+1, eachTerm.getTfIdf());
			}
			
			Set keys = tmap.keySet();		    
			Iterator iter =keys.iterator();
			
			if(!iter.hasNext()) {
				continue;
			}

			if(keys.size()!=m){				
				duplicated++;
				System.out.println("keys.size() "+keys.size());
				System.out.println("m "+m);
				System.out.println("Total duplicated doc "+duplicated);
				m=keys.size();
			}
			// one extra slot for the bias feature
			Feature[] x = new Feature[m+1];
		
			int indexBefore = 0;
			
		
			// get target value
			vy.add((double) doc.getCatID());
			
			hash_Set.add((double)doc.getCatID());
			
			int j = 0;
			for(j=0;j<m;j++)
			{
				int index =0;
				try{
				index = (Integer)iter.next();
				}
				catch(Exception e){
					System.out.println(index);
					e.printStackTrace();
				}
				// assume index is sorted
				if(index <= 0)
					throw new InvalidInputDataException("invalid index: : ",index);
								
				if(index <= indexBefore)
					throw new InvalidInputDataException("indices must be sorted in ascending order "+indexBefore,index);
				
				indexBefore = index;
				
				double value = 0;
								
				try{
					value= tmap.get(index);
					x[j] = new FeatureNode(index,value);
				}
				catch(NumberFormatException e){
					throw new InvalidInputDataException("invalid value : "+value, 0);
				}
			}

			if(m>0) max_index = Math.max(max_index, x[m-1].getIndex());

			vx.add(x);
		}
		
		prob = constructProblem(vy, vx, max_index, 1);
		System.out.println("----hash_Set num : " + hash_Set.size());
		System.out.println("example num : " + prob.l);
		System.out.println("feature num : " + prob.n);
		System.out.println("Finished converting from SvmDoc to Problem");
		return prob;
	}
	
	/**
	 * Cross Validation 수행하지 않고 Train 수행
	 * @param docInfoFileName
	 * @param byteMapPageSize
	 * @param largeFileSize
	 * @param C weight
	 * @param modelPath
	 * @throws IRException
	 * @throws IOException
	 * @throws InvalidInputDataException
	 */
	public void trainWithoutCV(String docInfoFileName, int byteMapPageSize, int largeFileSize, double C, String modelPath) throws IRException, IOException, InvalidInputDataException {
		
		Problem prob = convertSVMDocToProblem(docInfoFileName, byteMapPageSize, largeFileSize);
		
		// Uses solver L2R_L2LOSS_SVC_DUAL with C as the penalty and a stopping tolerance of 0.01.
		Parameter param = new Parameter(SolverType.L2R_L2LOSS_SVC_DUAL, C, 0.01,0.1);
		Date startTime = new Date(); 
		Model model = Linear.train(prob, param);
		Date endTime = new Date();
		// Wall-clock training time in milliseconds, taken from two Date readings.
		long lTime = endTime.getTime() - startTime.getTime();
		System.out.println("******Training TIME : " + lTime + "(ms)******");
		model.save(new File(modelPath));
	}
	
	/**
	 * Cross Validation 수행하지 않고 Train 수행
	 * @param SVMDoc
	 * @param byteMapPageSize
	 * @param C weight
	 * @param modelPath
	 * @throws IRException
	 * @throws IOException
	 * @throws InvalidInputDataException
	 */
	public void trainWithoutCV(IntToVariableByteMap SVMDoc, int byteMapPageSize, double C, String modelPath) throws IRException, IOException, InvalidInputDataException {
		
		Problem prob = convertSVMDocToProblem(SVMDoc, byteMapPageSize);
		
		Parameter param = new Parameter(SolverType.L2R_L2LOSS_SVC_DUAL, C, 0.01,0.1);
		Date startTime = new Date(); 
		Model model = Linear.train(prob, param);
		Date endTime = new Date();
		long lTime = endTime.getTime() - startTime.getTime();
		System.out.println("******Training TIME : " + lTime + "(ms)******");
		// The model file that buildModel produces and SVMIndexService loads.
		model.save(new File(modelPath));
	}
	
	/**
	 * Cross Validation 수행
	 * @param SVMDoc
	 * @param byteMapPageSize
	 * @param C weight
	 * @param modelPath
	 * @throws IOException
	 * @throws IRException
	 * @throws InvalidInputDataException
	 */
	public void trainWithCV(IntToVariableByteMap SVMDoc, int byteMapPageSize, double C, String modelPath) throws IRException, IOException, InvalidInputDataException {
				
		Parameter param = new Parameter(SolverType.L2R_L2LOSS_SVC_DUAL, C, 0.01,0.1);		
		Problem prob = convertSVMDocToProblem(SVMDoc, byteMapPageSize);
		double[] target = new double[prob.l];
		// Runs 5-fold cross-validation, filling target with the label predicted for each example
		// while it was held out; no model is saved.
		Linear.crossValidation(prob, param, 5, target);
		int correct = 0;
		// Accuracy is the share of predictions equal to y, e.g. 180 of 200 prints 90.0%.
		for (int i = 0; i < prob.l; i++) if (target[i] == prob.y[i]) correct++;
		System.out.println("Cross Validation Accuracy = " + 100.0 * correct / prob.l + "%");
	}
	
	public void binarySaveTest(String modelSavePath, String modelPath) throws IOException{

		// Copies the model file at modelSavePath to modelPath.
		BufferedReader reader = new BufferedReader(new FileReader(modelSavePath));
		Model testModel;
		// The reader is closed in finally, so the source file is released even when loading fails.
		try {
			testModel=Linear.loadModel(reader);
		} finally {
			reader.close();
		}
		Linear.saveModel(new File(modelPath), testModel);

	}
	
	public void binaryLoadTest(String modelPath) throws IOException{

		Model testModel = Linear.loadModel(new File(modelPath));		
		// Prints the class count times (feature count plus one) next to the actual weight array
		// length, so the two can be compared.
		System.out.println(testModel.getNrClass()*(testModel.getNrFeature()+1));
		System.out.println(testModel.getFeatureWeights().length);
		
	}
}
