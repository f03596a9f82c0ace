/*
 * Holds one package-private url string, starting empty, with no accessors.
 */
package com.valrerio.yyqg1.entity;

public class ProductPic {

	 String url="";

}
