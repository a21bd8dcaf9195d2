package com.valrovan.push.dto;

/**
 * 拉取通知：参数同 init，带 access_token
 */
public class GetNotifyRequest extends InitRequest {
}
