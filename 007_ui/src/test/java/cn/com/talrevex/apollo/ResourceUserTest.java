/*
 * Exercises ResourceUserBo for resource users. It covers issuing and deleting access keys, the
 * owner list and its limit, and paging a user's instance references within one cluster. Users are
 * made through the business object. Keys, tokens and references are read or written straight
 * through the repositories to see what was actually stored.
 */
package cn.com.talrevex.apollo;

import cn.com.talrevex.apollo.portal.biz.bo.ResourceUserBo;
import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceInstanceReference;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUser;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUserKey;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.UserAccessToken;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceInstanceReferenceRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceUserKeyRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceUserOwnerRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceUserRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.UserAccessTokenRepository;
import cn.com.talrevex.apollo.portal.biz.params.InstanceReferencePageParams;
import cn.com.talrevex.wolf.utils.SecurityUtils;

import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Page;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ResourceUserTest {

    @Resource
    private ResourceUserBo resourceUserBo;
    @Resource
    private ResourceUserRepository resourceUserRepository;
    @Resource
    private ResourceUserKeyRepository resourceUserKeyRepository;
    @Resource
    private UserAccessTokenRepository userAccessTokenRepository;
    @Resource
    private ResourceUserOwnerRepository resourceUserOwnerRepository;
    @Resource
    private ResourceInstanceReferenceRepository resourceInstanceReferenceRepository;

    private Long createUser(String name) {
        resourceUserBo.createResourceUser(name);
        // The result of createResourceUser is not used; the new id is found by name among all
        // users. This works because each test picks a name of its own, and orElseThrow fails the
        // test if no such user was stored.
        return resourceUserRepository.findAll().stream().filter(u -> name.equals(u.getName())).findFirst().map(ResourceUser::getId).orElseThrow();
    }

    @Test
    void keyIsIssuedWithADigestedSecretAndDeletedWithItsTokens() {
        Long userId = createUser("user-key");
        // initResourceUserKey hands back the plain secret. The stored record then has a
        // 24-character access key and, in place of the secret, Base64 of its SHA digest.
        String secret = resourceUserBo.initResourceUserKey(userId);
        ResourceUserKey key = resourceUserKeyRepository.findAll().stream().filter(k -> userId.equals(k.getUserId())).findFirst().orElseThrow();
        assertEquals(24, key.getAccessKey().length());
        assertNotEquals(secret, key.getAccessSecret());
        assertEquals(SecurityUtils.encode2StringByBase64(SecurityUtils.encode2BytesBySHA(secret)), key.getAccessSecret());

        UserAccessToken token = new UserAccessToken();
        token.setKeyId(key.getId());
        // A token tied to the key only by keyId.
        userAccessTokenRepository.save(token);
        // Deleting the key must also delete its tokens.
        resourceUserBo.deleteResourceUserKey(key.getId());
        assertTrue(resourceUserKeyRepository.findById(key.getId()).isEmpty());
        assertTrue(userAccessTokenRepository.findById(token.getId()).isEmpty());
    }

    @Test
    void atMostFiveOwnersWithoutDuplicates() throws Exception {
        Long userId = createUser("user-owners");
        for (long ownerId = 1; ownerId <= 4; ownerId++) {
            resourceUserBo.addUserOwner(userId, ownerId);
        }
        // Adding owner 4 a second time neither throws nor adds a row.
        resourceUserBo.addUserOwner(userId, 4L);
        assertEquals(4, resourceUserOwnerRepository.findAllOwnerIdByUserId(userId).size());
        // The fifth owner is accepted and the sixth refused, so a user has at most five owners.
        resourceUserBo.addUserOwner(userId, 5L);
        assertThrows(ApolloBizException.class, () -> resourceUserBo.addUserOwner(userId, 6L));

        resourceUserBo.removeUserOwner(userId, 5L);
        // Removing owner 5 leaves the first four, read back in ascending order.
        assertEquals(List.of(1L, 2L, 3L, 4L), resourceUserOwnerRepository.findAllOwnerIdByUserId(userId));
    }

    @Test
    void referencesArePagedForOneUserAndCluster() {
        Long userId = createUser("user-references");
        save(userId, "dev", "order-app", 1L);
        save(userId, "dev", "order-admin", 2L);
        save(userId, "dev", "pay-app", 1L);
        save(userId, "default", "order-app", 1L);
        // Three dev references for the user, one in default and one for another user; only the
        // first three should count.
        save(userId + 1000, "dev", "order-app", 1L);

        InstanceReferencePageParams params = new InstanceReferencePageParams();
        params.setUserId(userId);
        params.setPageSize(10);
        assertEquals(3, resourceUserBo.findInstanceReferencePage("dev", params).getTotalElements());
        // order matches order-app and order-admin but not pay-app.
        params.setBizId("order");
        assertEquals(2, resourceUserBo.findInstanceReferencePage("dev", params).getTotalElements());
        // Instance 2 narrows the result to order-admin alone.
        params.setInstanceId(2L);
        Page<ResourceInstanceReference> page = resourceUserBo.findInstanceReferencePage("dev", params);
        assertEquals("order-admin", page.getContent().get(0).getBizId());
        assertEquals(1, page.getTotalElements());
    }

    /**
     * Writes a reference straight to the repository, without going through any service checks.
     */
    private void save(Long userId, String cluster, String bizId, Long instanceId) {
        ResourceInstanceReference reference = new ResourceInstanceReference();
        reference.setUserId(userId);
        reference.setCluster(cluster);
        reference.setBizId(bizId);
        reference.setInstanceId(instanceId);
        resourceInstanceReferenceRepository.save(reference);
    }
}
