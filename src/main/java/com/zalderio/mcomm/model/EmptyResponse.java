package com.zalderio.mcomm.model;

/**
 * Response that carries no fields beyond the base response.
 */
public class EmptyResponse extends ApiResponse {
}
