package com.seldatix.ir.extension.category.svm.liblinear;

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

        for ( int j = 0 ; j < w_size ; j++ )
        	w[j] = 0;

        // C is passed as the penalty for both positive and negative examples, and the solver type
        // is fixed whatever param holds.
        Linear.solve_l2r_l1l2_svc(sub_prob, w, param.eps, param.C, param.C, SolverType.L2R_L2LOSS_SVC_DUAL, param.max_iters);
        
		// Returns itself so the caller can read both class_idx and the weights from the future.
		return this;
	}
    
}
