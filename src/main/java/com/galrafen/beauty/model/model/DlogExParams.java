/*
 * Up to three extra string parameters. Each constructor fills the leading ones, and any not given
 * stays an empty string.
 */
package com.galrafen.beauty.model.model;

public class DlogExParams {
    public String ex1 = "";
    public String ex2 = "";
    public String ex3 = "";
    
    public DlogExParams(String ex1) {
        super();
        this.ex1 = ex1;
    }

    public DlogExParams(String ex1, String ex2) {
        super();
        this.ex1 = ex1;
        this.ex2 = ex2;
    }
    
    public DlogExParams(String ex1, String ex2, String ex3) {
        super();
        this.ex1 = ex1;
        this.ex2 = ex2;
        this.ex3 = ex3;
    }
}
