/*
 * Holds one page of ProductListEntity items together with an int paginationid and a string dtype.
 * list starts null, dtype starts empty and paginationid starts at 0.
 */
package com.valrerio.yyqg1.entity;

import java.util.List;

public class ProductList {

	private List<ProductListEntity> list;
	private int paginationid;
	private String dtype = "";

	public List<ProductListEntity> getList() {
		return list;
	}

	public void setList(List<ProductListEntity> list) {
		this.list = list;
	}
	public int getPaginationid() {
		return paginationid;
	}
	public void setPaginationid(int paginationid) {
		this.paginationid = paginationid;
	}

	public String getDtype() {
		return dtype;
	}
	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

}
