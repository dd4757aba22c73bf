/*
 * Integer status codes for a namespace branch: deleted, active or merged.
 */
package cn.com.talrevex.apollo.portal.biz.constants;

public interface NamespaceBranchStatus {

  int DELETED = 0;
  int ACTIVE = 1;
  int MERGED = 2;
}
