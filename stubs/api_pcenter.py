"""Personal centre: the user's home (profile and counts), the change of password and the user's chats.
The stored and offered vehicles and a chat's messages are api_buy's (get/social/track, offer, message)."""
from server import S, Fail, on, find
from api_accounts import md5
from api_buy import me


def home(user):
    """get/user/base from the centre (api_accounts.login sends it here): profile, own vehicles and their photos."""
    own = [v for v in S['vehicles'] if v.get('oid') == user['oid']]
    return {'oid': user['oid'], 'username': user['username'], 'phone': user.get('phone', ''),
            'vehicle': str(len(own)), 'snap': str(sum(len(v.get('photos', [])) for v in own))}


@on('put', 'user', None, 'password')
def password(p, req):
    user = me(p)
    if md5(p.get('opassword', '')) != user['password']:
        raise Fail('原密码错误')
    if not p.get('npassword'):
        raise Fail('新密码不能为空')
    user['password'] = md5(p['npassword'])


@on('get', 'social', 'chat')
def chats(p, req):
    """The user's chats, the one with the latest message first: the other user and the latest message."""
    user, out = me(p), []
    for c in S['chats']:
        if user['oid'] in c['oids'] and c['messages']:
            ouid = c['oids'][1] if c['oids'][0] == user['oid'] else c['oids'][0]
            other = find('users', oid=ouid)
            out.append({'chatid': c['chatid'], 'ouid': ouid, 'username': other['username'] if other else ouid,
                        'text': c['messages'][-1]['text'], 'time': c['messages'][-1]['time']})
    return sorted(out, key=lambda c: c['time'], reverse=True)
