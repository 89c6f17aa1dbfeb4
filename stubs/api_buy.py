"""Buying: a vehicle's summary with its photos, the offers made on it, a dealer's page, favourites (tracks) and
offers (put, and per user for the personal centre) and chat messages between two users."""
import time

from server import S, on, find, next_id, Fail
from api_market import row


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def me(p):
    """The user of the login fields that LoginSenceManager.fetchAccount adds: account, oid, MD5 of the password
    (or ChejtAPI's: oid and sessionid)."""
    user = find('users', oid=p.get('oid', ''))
    if user is not None and p.get('sessionid') and p['sessionid'] == user.get('sessionid'):
        return user
    if user is None or p.get('account') != user['username'] or p.get('password') != user['password']:
        raise Fail('请先登录')
    return user


def vehicle(vid):
    v = find('vehicles', vid=vid)
    if v is None:
        raise Fail('车辆不存在')
    return v


def seller(v):
    """The one to talk to about a vehicle: its owner (oid), or the dealer's board account (uid, api_enter)."""
    board = find('board_users', did=v['did'])
    return v['oid'] or (board['uid'] if board else '')


@on('vehicle', 'vehicle', 'info')
def summary(p, req):
    v = vehicle(p.get('vid'))
    return dict(row(v), image=v['photos'], uid=seller(v))


@on('get', 'vehicle', 'offer')
def vehicle_offers(p, req):
    v = vehicle(p.get('vid'))
    return sorted([o for o in S['offers'] if o['vid'] == v['vid']], key=lambda o: o['time'], reverse=True)


@on('get', 'network', 'dealer')
def dealer(p, req):
    d = find('dealers', did=p.get('did'))
    if d is None:
        raise Fail('车商不存在')
    return dict(d, vehicles=[row(v) for v in S['vehicles'] if v['did'] == d['did'] and v['public'] == '1'])


@on('put', 'vehicle', None, 'track')
def track(p, req):
    user, v = me(p), vehicle(p.get('vid'))
    if find('tracks', vid=v['vid'], oid=user['oid']) is None:
        S['tracks'].append({'trackid': next_id('tracks', 'trackid'), 'vid': v['vid'], 'oid': user['oid'], 'time': now()})


@on('put', 'vehicle', None, 'offer')
def offer(p, req):
    user, v = me(p), vehicle(p.get('vid'))
    if not str(p.get('price', '')).isdigit():
        raise Fail('请输入正确的价格')
    S['offers'].append({'offerid': next_id('offers', 'offerid'), 'vid': v['vid'], 'oid': user['oid'],
                        'price': p['price'], 'time': now()})


def vehicles_of(table, p):
    """The vehicles of the user's records in the table (tracks or offers), newest record first, each once."""
    user, vids = me(p), []
    for r in reversed(S[table]):
        if r['oid'] == user['oid'] and r['vid'] not in vids:
            vids.append(r['vid'])
    return [row(find('vehicles', vid=vid)) for vid in vids]


@on('get', 'social', 'track')
def my_tracks(p, req):
    return vehicles_of('tracks', p)


@on('get', 'social', 'offer')
def my_offers(p, req):
    return vehicles_of('offers', p)


def chat_of(a, b):
    return next((c for c in S['chats'] if sorted(c['oids']) == sorted([a, b])), None)


@on('get', 'social', 'message')
def messages(p, req):
    """One thread: by chatid (the personal centre) or with the user ouid, else ooid (the vehicle summary)."""
    user = me(p)
    if p.get('chatid'):
        c = find('chats', chatid=p['chatid'])
        if c is None or user['oid'] not in c['oids']:
            raise Fail('没有这个会话')
    else:
        other = p.get('ouid') or p.get('ooid', '')
        c = chat_of(user['oid'], other)
    return {'chatid': c['chatid'] if c else '',
            'message': [dict(m, own='1' if m['oid'] == user['oid'] else '0') for m in (c['messages'] if c else [])]}


@on('put', 'social', None, 'message')
def post_message(p, req):
    """To ouid: a user's oid or a dealer's board uid."""
    user, other = me(p), p.get('ouid', '')
    if other == user['oid'] or not (find('users', oid=other) or find('board_users', uid=other)):
        raise Fail('没有这个用户')
    if not p.get('text', '').strip():
        raise Fail('请输入内容')
    c = chat_of(user['oid'], other)
    if c is None:
        c = {'chatid': next_id('chats', 'chatid'), 'oids': [user['oid'], other], 'messages': []}
        S['chats'].append(c)
    c['messages'].append({'msgid': str(sum(len(x['messages']) for x in S['chats']) + 1), 'oid': user['oid'],
                          'text': p['text'], 'time': now()})
