/*
 * Serializable wrapper holding one HisUserEntity, read and written through getUser and setUser.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

public class HisEntity implements Serializable {
	private HisUserEntity other_user;

	public HisUserEntity getUser() {
		return other_user;
	}
	public void setUser(HisUserEntity user) {
		this.other_user = user;
	}

}
