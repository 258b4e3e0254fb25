package com.zalderio.mcomm.model;

/**
 * This class holds a common Response.
 * 
 */
public class GenericResponse extends ApiResponse {
}
