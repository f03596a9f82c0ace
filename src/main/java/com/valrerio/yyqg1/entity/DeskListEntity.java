/*
 * Serializable type with no fields or methods of its own.
 */
package com.valrerio.yyqg1.entity;

import java.io.Serializable;

public class DeskListEntity implements Serializable{

}
