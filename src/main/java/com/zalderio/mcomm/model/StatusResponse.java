package com.zalderio.mcomm.model;

/**
 * This class holds StatusResponse information.
 * 
 */
public class StatusResponse extends ApiResponse {

}
