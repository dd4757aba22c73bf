/*
 * Spring service for resource users: it pages a user's instance references within one cluster,
 * creates users, issues and revokes access key pairs, and maintains each user's owner list. Each
 * method works directly on its injected JPA repositories and shares no other state. Key issuing
 * stores only an encoded form of the secret and returns the raw secret to the caller. Deleting a
 * key also clears the access tokens recorded under that key id. Write methods run in Spring
 * transactions, so paired repository calls commit or roll back together.
 */
package cn.com.talrevex.apollo.portal.biz.bo;

import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceInstanceReference;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUser;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUserKey;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUserOwner;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceInstanceReferenceRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceUserKeyRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceUserOwnerRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceUserRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.UserAccessTokenRepository;
import cn.com.talrevex.apollo.portal.biz.params.InstanceReferencePageParams;
import cn.com.talrevex.apollo.portal.biz.utils.CodeUtils;
import cn.com.talrevex.wolf.utils.SecurityUtils;
import cn.com.talrevex.wolf.utils.UUIDUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.persistence.criteria.Predicate;

import org.apache.commons.lang.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResourceUserBo {

    /**
     * Cap on owners per user, compared with the count already stored: with 4 owners a new one is
     * saved, with 5 any further add is rejected.
     */
    private static final int OWNER_MAX_LIMIT=5;

    @Resource
    private ResourceUserRepository resourceUserRepository;
    @Resource
    private ResourceUserKeyRepository resourceUserKeyRepository;
    @Resource
    private ResourceUserOwnerRepository resourceUserOwnerRepository;
    @Resource
    private UserAccessTokenRepository userAccessTokenRepository;
    @Resource
    private ResourceInstanceReferenceRepository resourceInstanceReferenceRepository;

    /**
     * Page numbers are zero-based as in PageRequest, so pageIndex 2 with pageSize 10 returns rows
     * 20 to 29; user id and cluster always filter, while bizId and instanceId filter only when
     * supplied.
     */
    public Page<ResourceInstanceReference> findInstanceReferencePage(String cluster, InstanceReferencePageParams pageParams) {
        Pageable pageable= PageRequest.of(pageParams.getPageIndex(),pageParams.getPageSize());
        Specification<ResourceInstanceReference> specification= (root, query, criteriaBuilder) -> {
            List<Predicate> list=new ArrayList<>();
            list.add(criteriaBuilder.equal(root.get("userId").as(Long.class),pageParams.getUserId()));
            list.add(criteriaBuilder.equal(root.get("cluster").as(String.class),cluster));
            if (StringUtils.isNotBlank(pageParams.getBizId())){
                // Substring match: a bizId of "abc" becomes the pattern %abc% and matches any
                // bizId containing abc.
                list.add(criteriaBuilder.like(root.get("bizId").as(String.class),"%"+ pageParams.getBizId() +"%"));
            }
            if (Objects.nonNull(pageParams.getInstanceId())){
                list.add(criteriaBuilder.equal(root.get("instanceId").as(Long.class),pageParams.getInstanceId()));
            }
            // The collected predicates are joined with AND, so a row must satisfy every filter
            // that was added.
            return criteriaBuilder.and(list.toArray(new Predicate[0]));
        };
        return resourceInstanceReferenceRepository.findAll(specification,pageable);
    }

    /**
     * Saves a new user with only its name set here.
     */
    @Transactional
    public void createResourceUser(String name) {
        ResourceUser user=new ResourceUser();
        user.setName(name);
        resourceUserRepository.save(user);
    }

    @Transactional
    public String initResourceUserKey(Long userId) {
        String accessKey = CodeUtils.getChar(24);
        ResourceUserKey userKey = resourceUserKeyRepository.findByAccessKey(accessKey);
        // regenerate until the access key is not taken
        while(Objects.nonNull(userKey)){
            accessKey = CodeUtils.getChar(24);
            userKey = resourceUserKeyRepository.findByAccessKey(accessKey);
        }
        // The raw secret leaves this method only as its return value; the stored value is the
        // output of encode2BytesBySHA passed through Base64.
        String accessSecret = UUIDUtils.createSecureUUID();
        String encodedPassword = SecurityUtils.encode2StringByBase64(SecurityUtils.encode2BytesBySHA(accessSecret));
        ResourceUserKey resourceUserKey=new ResourceUserKey();
        resourceUserKey.setUserId(userId);
        resourceUserKey.setAccessKey(accessKey);
        resourceUserKey.setAccessSecret(encodedPassword);
        resourceUserKeyRepository.save(resourceUserKey);
        return accessSecret;
    }

    /**
     * Both deletes share one transaction, so the key row and every token recorded under its id go
     * together or not at all.
     */
    @Transactional
    public void deleteResourceUserKey(Long keyId) {
        resourceUserKeyRepository.deleteById(keyId);
        userAccessTokenRepository.deleteAllByKeyId(keyId);
    }

    /**
     * Loads the user's current owner ids, throws once 5 are stored, returns without writing when
     * ownerId is already listed, and otherwise saves one new owner row.
     */
    @Transactional
    public void addUserOwner(Long userId, Long ownerId) throws ApolloBizException {
        List<Long> ownerIds=resourceUserOwnerRepository.findAllOwnerIdByUserId(userId);
        if(ownerIds.size()>=OWNER_MAX_LIMIT){
            throw new ApolloBizException("资源用户的最大owner数不能超过"+OWNER_MAX_LIMIT+"个");
        }
        if(ownerIds.contains(ownerId)){
            return;
        }
        ResourceUserOwner owner=new ResourceUserOwner();
        owner.setOwnerId(ownerId);
        owner.setUserId(userId);
        resourceUserOwnerRepository.save(owner);
    }

    /**
     * Deletes every row pairing this user with this owner; when none exists nothing changes and no
     * error is raised.
     */
    @Transactional
    public void removeUserOwner(Long userId, Long ownerId) {
        resourceUserOwnerRepository.deleteAllByUserIdAndOwnerId(userId,ownerId);
    }
}
