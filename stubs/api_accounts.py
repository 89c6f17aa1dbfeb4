"""Accounts: the device registration of the start, the banners of the home screen and their pages."""
import html
import uuid

from server import S, on, get, find, next_id, IMAGE_SEEDS


def public(user):
    return {'oid': user['oid'], 'username': user['username'], 'sessionid': user['sessionid']}


@on('put', 'user', 'owner', 'register')
def register(p, req):
    user = find('users', uuid=p['uuid']) if p.get('uuid') else None
    if user is None:
        oid = next_id('users', 'oid')
        user = {'oid': oid, 'username': 'u' + oid, 'password': '', 'uuid': p.get('uuid', ''), 'phone': ''}
        S['users'].append(user)
    user['sessionid'] = uuid.uuid4().hex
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


IMAGE_SEEDS.append(lambda path: path.startswith('/banner/') and
                   any(path == '/banner/' + b['filename'] for b in S['banners']))
