package com.seldatix.ir.extension.category.svm.liblinear;

class SparseOperator {
    /**
     * @return the squared 2-norm of a sparse vector
     */
    static double nrm2_sq(Feature[] x) {
        double ret = 0;
        for (Feature s : x) {
            ret += s.getValue() * s.getValue();
        }
        return ret;
    }

    /**
     * @return the inner product of a full vector and a sparse vector
     */
    static double dot(double[] s, Feature[] x) {
        double ret = 0;
        for (Feature f : x) {
            // Index 1 maps to s[0]; an index above s.length throws.
            ret += s[f.getIndex()-1] * f.getValue();
        }
        return ret;
    }

    /**
     * adds a multiple of a sparse vector to a full vector
     */
    static void axpy(double alpha, Feature[] x, double[] y) {
        // Computes y += alpha * x, updating y in place.
        for (Feature f : x) {
            y[f.getIndex()-1] += alpha * f.getValue();
        }
    }
}
