"""Accounts: the device registration of the start, the accounts (register, log in), the banners of the home
screen, their pages and the report of a page's share."""
import hashlib
import html
import uuid

from server import S, Fail, on, get, find, next_id, IMAGE_SEEDS


def public(user):
    return {'oid': user['oid'], 'username': user['username'], 'sessionid': user['sessionid']}


def md5(text):
    return hashlib.md5(text.encode('utf-8')).hexdigest()


@on('put', 'user', 'owner', 'register')
def register(p, req):
    if p.get('account'):            # an account: RegistActivity (account, apassword), ChejtAPI (+ uuid)
        if find('users', username=p['account']) is not None:
            raise Fail('用户名已存在')
        user = {'oid': next_id('users', 'oid'), 'username': p['account'], 'password': md5(p.get('apassword', '')),
                'sessionid': uuid.uuid4().hex, 'uuid': p.get('uuid', ''), 'phone': ''}
        S['users'].append(user)
        return public(user)
    user = find('users', uuid=p['uuid']) if p.get('uuid') else None
    if user is None:
        oid = next_id('users', 'oid')
        user = {'oid': oid, 'username': 'u' + oid, 'password': '', 'uuid': p.get('uuid', ''), 'phone': ''}
        S['users'].append(user)
    user['sessionid'] = uuid.uuid4().hex
    return public(user)


@on('get', 'user', 'base')
def login(p, req):
    if 'username' in p:             # the dealer board (MainBoard)
        from api_enter import board_login
        return board_login(p, req)
    if 'account' in p:              # LoginActivity and ChejtAPI: account and the MD5 of the password
        user = find('users', username=p['account'])
        if user is None or not user['password'] or user['password'] != p.get('password'):
            raise Fail('用户名或密码错误')
        if 'oid' in p:              # the personal centre (pcenter_home): profile and counts
            from api_pcenter import home
            return home(user)
    else:                           # ChejtAPI: oid and sessionid (and uuid)
        user = find('users', oid=p.get('oid'))
        if user is None or user.get('sessionid') != p.get('sessionid'):
            raise Fail('登录已失效')
    return public(user)


@on('pick', None, 'banner')
def banners(p, req):
    return [{'filename': b['filename'], 'title': b['title'],
             'httpurl': '%s/activity/%s.html' % (req.base, b['bannerid']),
             'fenhttpurl': '%s/activity/%s.html?share=1' % (req.base, b['bannerid'])} for b in S['banners']]


@get('/activity/')
def banner_page(path, query, base):
    b = find('banners', bannerid=path.rsplit('/', 1)[-1].split('.')[0])
    if b is None:
        return None
    page = '<html><head><title>%s</title></head><body><h1>%s</h1><p>%s</p></body></html>' % (
        html.escape(b['title']), html.escape(b['title']), html.escape(b['content']))
    return page.encode('utf-8'), 'text/html; charset=utf-8'


@on('share')
def share(p, req):
    """The banner page's share report (UC_ACTIVITY_SHARE: updateOwnerFenCount): one more share for the user oid."""
    user = find('users', oid=p.get('oid'))
    if user is None:
        raise Fail('没有这个用户')
    user['fencount'] = str(int(user.get('fencount', '0')) + 1)
    return {'oid': user['oid'], 'fencount': user['fencount']}


IMAGE_SEEDS.append(lambda path: path.startswith('/banner/') and
                   any(path == '/banner/' + b['filename'] for b in S['banners']))
