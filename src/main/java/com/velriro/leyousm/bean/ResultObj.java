/*
 * Declares an empty class with no fields or methods, extending only Object.
 */
package com.velriro.leyousm.bean;

public class ResultObj  {

}
