package com.seldatix.ir.extension.category.svm.liblinear;

import com.seldatix.ir.extension.category.CategoryInfo;
import com.seldatix.ir.util.common.vector.CharVector;
import de.bwaldvogel.liblinear.Model;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per-class term weights of a model, keyed by class name and kept in insertion order.
 */
public class ModelInfo {

    int nr_class;	// number of classes
    int nr_feature; // number of features
    public LinkedHashMap<String, LinkedHashMap<String, Double>> allClassiferInfo;
     
    /**
     * Only the class and feature counts are copied from the model. Class entries are added later
     * through addClassInfo.
     */
    public ModelInfo(Model model)
    {
    	nr_class = model.getNrClass();
    	nr_feature = model.getNrFeature();
    	allClassiferInfo = new LinkedHashMap<String, LinkedHashMap<String, Double>>();
    } 
    
    /**
     * The weight of every vocabulary term for every class of the model, the class named by its
     * category. Term id i is model feature i+1. With two classes the model keeps one weight vector,
     * that of the first label, and the second class gets its negation.
     */
    public static ModelInfo getModelInfo(Model model, HashMap<CharVector, Integer> vocabulary, CategoryInfo categoryInfo) throws IOException
    {
    	ModelInfo modelInfo = new ModelInfo(model);
    	int[] labels = model.getLabels();
    	double[] w = model.getFeatureWeights();
    	int nr_w = (modelInfo.nr_class == 2) ? 1 : modelInfo.nr_class;
    	String[] terms = new String[modelInfo.nr_feature];
    	for (Map.Entry<CharVector, Integer> entry : vocabulary.entrySet()) {
    		if (entry.getValue() < terms.length) terms[entry.getValue()] = entry.getKey().toString();
    	}
    	for (int c = 0; c < labels.length; c++) {
    		LinkedHashMap<String, Double> classInfo = new LinkedHashMap<String, Double>();
    		for (int f = 0; f < terms.length; f++) {
    			if (terms[f] == null) continue;
    			classInfo.put(terms[f], nr_w == 1 ? (c == 0 ? w[f] : -w[f]) : w[f * nr_w + c]);
    		}
    		modelInfo.addClassInfo(categoryInfo.getCategoryID(labels[c]), classInfo);
    	}
    	return modelInfo;
    }
    
    /**
     * A className that is already present has its earlier map replaced.
     */
    public void addClassInfo(String className, LinkedHashMap<String, Double> classInfo)
    {
    	/**
    	 * @Key: className
    	 * @value: classInfo (LinkedHashMap<string (term), double (weight)
    	 */
    	allClassiferInfo.put(className, classInfo);
    }
    
    /**
     * @method getAllClassInfo
     * @param void
     * @return LinkedHashMap<String, LinkedHashMap<String, Double>> The information of a classifier.
     * @see get All Classifer Information for ModelInfo Class. 
     * Use allClassifierinfo 
     */
    public LinkedHashMap<String, LinkedHashMap<String, Double>> getAllClassInfo(){
    	// Returns the live map, so changes made through it change this object.
    	return allClassiferInfo;
    }
    
    
    /**
     * @method getClassNum
     * @param void
     * @return nr_class
     * @see Classifer Number for ModelInfo Class. 
     * Use allClassifierinfo   
     */
    public int getClassNum(){
    	return nr_class;
    }
    
    
    /**
     * @method getClassSet
     * @param void
     * @return Set<String> classSet
     * @see Class Set for ModelInfo Class. 
     * Use allClassifierinfo   
     */
    public Set<String> getClassSet(){
    	// Key set view of the live map; removing a key here removes that class.
    	return allClassiferInfo.keySet();
    }
    
    
    /**
     * @method getClassInfo
     * @param 
     * 		String label
     * 		String type (type : all, positive, negative)
     * @return LinkedHashMap<String, Double>
     * @see Class Information for ModelInfo Class. 
     * Use allClassifierinfo   
     */
    public LinkedHashMap<String, Double> getClassInfo(String className, String type){
    	// Case is ignored. All three accepted types return the same full map; any other type
    	// prints a message and returns null.
    	if(type.equalsIgnoreCase( "all") )return allClassiferInfo.get(className);
    	else if (type.equalsIgnoreCase( "positive") )return allClassiferInfo.get(className);
    	else if (type.equalsIgnoreCase( "negative") )return allClassiferInfo.get(className);
    	else {System.out.println("type error");return null;}
    }
    
    
    /**
     * @method writeModelInfo
     * @param 
     * 		String fname (".csv" is appended)
     * 		String encoding
     * @return nothing 
     * @see writes each class name, followed by a line of its terms and a line of their weights
     */
    public void writeModelInfo(String fname, String encoding) throws IOException
    {
		BufferedWriter bw = null;
		try {
			// ".csv" is appended even if fname already ends with it.
			fname += ".csv";
			
			// An existing file with this name is overwritten.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fname), encoding));
			Iterator iter = allClassiferInfo.keySet().iterator();
			//all class
			while(iter.hasNext()){

				String className = (String)iter.next();
				bw.write(className);
				bw.newLine();
				//class odered_hashmap to list_string, list_doule
				LinkedHashMap<String, Double> classInfo = allClassiferInfo.get(className);
				
				List<String> termList = new ArrayList<String>();
				List<Double> weightList = new ArrayList<Double>();
				Iterator iter1 = classInfo.entrySet().iterator();
				// termList weightList
				while(iter1.hasNext()){
					Map.Entry pairs = (Map.Entry)iter1.next();
					// term weight pair
					termList.add((String) pairs.getKey());
					weightList.add((Double) pairs.getValue());					
				}  
				
				// Checked only when the JVM runs with assertions enabled (-ea).
				assert termList.size() ==  weightList.size();
				
				//terList  to array
				String []  termArr = termList.toArray(new String[termList.size()]);
				//weightList  to array
				Double []  weightArr = weightList.toArray(new Double[termList.size()]);
				
				//for term
				for (int i =0 ; i < termList.size();i++){
					String eachTerm = termArr[i].toString();
					// Commas inside a term are removed because the comma is the cell separator and
					// no quoting is done.
					eachTerm = eachTerm.replace(",", "");
					if(i != termList.size() -1) bw.write(eachTerm+",");
					else bw.write(eachTerm);
				}
				bw.newLine();
				bw.flush();
				
				//for weight
				for (int j=0;j<termList.size();j++){
					Double eachWeight = weightArr[j];
					// Rounds to four decimals: 0.123456 gives "0.1235", while 0.0001 gives
					// "1.0E-4" because Double.toString switches to exponent form below 0.001.
					String weightStr = Double.toString(Math.round(eachWeight*10000)/10000.0);
					weightStr = weightStr.replace(",", "");
					if(j != termList.size() -1) bw.write(weightStr+",");
					else bw.write(weightStr);
				}
				bw.newLine();
				bw.flush();
				
			}		
			bw.close();

		} catch (IOException e) {
			throw e;
		} finally {
			// Also runs after the close above; closing an already closed BufferedWriter has no
			// effect.
			if ( bw != null ) {
				try { bw.close(); } catch ( IOException ef ) { ef.printStackTrace(); }
			}
		}
		
    }

}
