package com.seldatix.ir.extension.category.svm.liblinear;

import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;
import de.bwaldvogel.liblinear.Parameter;
import de.bwaldvogel.liblinear.Problem;
import de.bwaldvogel.liblinear.SolverType;

import java.util.concurrent.Callable;

/**
 * Internal task which trains the weight vector of one class.
 */

class TrainOneMulThread implements Callable<Object> {

	private Problem sub_prob;
	private Parameter param;
	private int class_idx;
	private int w_size;
	private int nr_class;
    /**
     * Volatile so a thread reading getWeight after call() finishes sees the array. It is null
     * before call() runs.
     */
    private volatile double []w;

    public TrainOneMulThread( Problem sub_prob, Parameter param, int class_idx, int w_size, int nr_class ) 
    {
    	this.sub_prob = sub_prob;
    	this.param = param;
    	this.class_idx = class_idx;
    	this.w_size = w_size;
    	this.nr_class = nr_class;
    }

    public double[] getWeight() { return w; }
    public int getClassIdx() { return class_idx; }
    
	@Override
	public Object call() throws Exception 
	{
        w = new double[w_size];

        // C is the penalty for both positive and negative examples, and the solver type is fixed
        // whatever param holds. The library orders labels by first appearance, so the weights are
        // negated when -1 came first, giving those of the +1 class.
        Parameter p = new Parameter(SolverType.L2R_L2LOSS_SVC_DUAL, param.getC(), param.getEps());
        p.setMaxIters(param.getMaxIters());
        Model model = Linear.train(sub_prob, p);
        double[] mw = model.getFeatureWeights();
        double sign = model.getLabels()[0] != 1 ? -1 : 1;
        for ( int j = 0 ; j < w_size && j < mw.length ; j++ )
        	w[j] = sign * mw[j];
        
		// Returns itself so the caller can read both class_idx and the weights from the future.
		return this;
	}
    
}
